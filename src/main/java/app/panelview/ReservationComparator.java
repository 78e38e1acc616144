/*
 * A single shared Comparator that casts both arguments to Reservation and leaves the ordering to
 * PanelControllerReservationHistory.compareReservations. An element that is not a Reservation
 * throws ClassCastException.
 */
package app.panelview;

import app.model.Reservation;

import java.util.Comparator;

final class ReservationComparator implements Comparator
{

    public static Comparator getInstance()
    {
        return instance;
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        return PanelControllerReservationHistory.compareReservations((Reservation) obj, (Reservation) obj1);
    }

    private static final ReservationComparator instance = new ReservationComparator();

    private ReservationComparator()
    {
    }

}
