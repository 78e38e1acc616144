package app.global;

import app.model.Reservation;

/** When the reservation is changed, this event is dispatched. */
public final class ActiveReservationChangedEvent {
    /**
     * The arguments are ignored; the event carries no data.
     */
    @SuppressWarnings("unused")
    public ActiveReservationChangedEvent(ReservationStore sender, Reservation reservation) {
        // Do nothing
    }
}
