package app.cardview;

/**
 * Split-view binder that delegates fuel and duration binding to the owner controller.
 */
final class FuelAndDurationCallback
  implements SplitViewCallback
{
  private final CarFreeCardController owner;

  private FuelAndDurationCallback(CarFreeCardController owner) {
    this.owner = owner;
  }

  public static SplitViewCallback create(CarFreeCardController owner) {
    return new FuelAndDurationCallback(owner);
  }

  @Override
  public final void bindSplitView(CardWidgetSplitView view) {
    this.owner.bindVehicleInfo(view);
  }
}
