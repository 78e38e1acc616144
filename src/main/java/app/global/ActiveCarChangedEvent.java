/*
 * Immutable event that holds only the manager reference; subscribers read the car from it.
 */
package app.global;

/**
 * Posted when the car of the active reservation was updated; the manager gives the active car.
 */
public final class ActiveCarChangedEvent {
    public final ReservationManager manager;

    public ActiveCarChangedEvent(ReservationManager manager) {
        this.manager = manager;
    }
}
