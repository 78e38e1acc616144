package app.cardview;

/**
 * Sequence step that sends the reservation request through its owner controller.
 */
final class ReservationRequestCallback implements SequenceCallback
{
  private final CarFreeCardController owner;

  private ReservationRequestCallback(CarFreeCardController owner) {
    this.owner = owner;
  }

  public static SequenceCallback create(CarFreeCardController owner) {
    return new ReservationRequestCallback(owner);
  }

  @Override
  public final void run() {
    this.owner.requestOpen();
  }
}
