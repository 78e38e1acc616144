/*
 * SplitViewCallback tied to one CarFreeCardController. When the split view asks to be bound, the
 * view is handed to bindVehicleInfo and nothing else is done here.
 */
package app.cardview;

/**
 * Split-view binder that delegates the vehicle name and type binding to the owner controller.
 */
final class VehicleInfoCallback
  implements SplitViewCallback
{
  private final CarFreeCardController owner;

  private VehicleInfoCallback(CarFreeCardController owner) {
    this.owner = owner;
  }

  public static SplitViewCallback create(CarFreeCardController owner) {
    return new VehicleInfoCallback(owner);
  }

  @Override
  public final void bindSplitView(CardWidgetSplitView view) {
    this.owner.bindVehicleInfo(view);
  }
}
