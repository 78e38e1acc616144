/*
 * Instances come only from create and keep their owner for life. run takes no input and adds no
 * logic of its own beyond the delegation.
 */
package app.cardview;

/**
 * Sequence step that runs CarFreeCardController.requestReservation for its owner.
 */
final class RequestReservationCallback implements SequenceCallback
{
  private final CarFreeCardController owner;

  private RequestReservationCallback(CarFreeCardController owner) {
    this.owner = owner;
  }

  public static SequenceCallback create(CarFreeCardController owner) {
    return new RequestReservationCallback(owner);
  }

  @Override
  public final void run() {
    this.owner.requestReservation();
  }
}
