/*
 * Signal that the car cache changed; it carries no data, so subscribers read the cars from
 * CarManager.
 */
package app.global;

public final class CarsUpdatedEvent {
  public CarsUpdatedEvent(CarManager sender, CarManager carManager) {
  }
}
