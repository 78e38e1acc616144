package app.global;

/** This event will be sent when the reservation list has been updated. */
public final class ReservationsUpdatedEvent {
    /**
     * The sender is ignored; the event carries no data.
     */
    @SuppressWarnings("unused")
    public ReservationsUpdatedEvent(ReservationStore sender) {
        // Do nothing
    }
}
