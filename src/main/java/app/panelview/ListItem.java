/*
 * Rows are made only through the two factories: the header row has no reservation, and a
 * reservation row holds the reservation it was given. expanded starts false and is the only field
 * that can change.
 */
package app.panelview;

import app.model.Reservation;

/**
 * One row of the reservation history list: the header (view type 1) or a reservation (view type
 * 2) with its expanded state.
 */
final class ListItem
{
    final int viewType;
    final Reservation reservation;
    boolean expanded;

    private ListItem(final int viewType, final Reservation reservation)
    {
        this.viewType = viewType;
        this.reservation = reservation;
    }

    static ListItem createHeader() { return new ListItem(1, null); }

    static ListItem createReservation(final Reservation reservation) { return new ListItem(2, reservation); }
}
