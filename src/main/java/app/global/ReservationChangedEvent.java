/*
 * Signal that the stored active reservation id changed; it carries no data.
 */
package app.global;

public final class ReservationChangedEvent {
  public ReservationChangedEvent(ReservationManager reservationManager) {
  }
}
