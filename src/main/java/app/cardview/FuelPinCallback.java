package app.cardview;

/**
 * Sequence step that runs CarFreeCardController.handleFuelPin for its owner.
 */
final class FuelPinCallback implements SequenceCallback
{
  private final CarFreeCardController owner;

  private FuelPinCallback(CarFreeCardController owner) {
    this.owner = owner;
  }

  public static SequenceCallback create(CarFreeCardController owner) {
    return new FuelPinCallback(owner);
  }

  @Override
  public final void run() {
    this.owner.requestReservation();
  }
}
