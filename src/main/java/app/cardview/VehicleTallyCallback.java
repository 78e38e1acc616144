/*
 * Fills a split view with two tallies built from the owner's context and model: the vehicle name
 * and licence plate first, then the vehicle-type branding image and title.
 */
package app.cardview;

final class VehicleTallyCallback implements SplitViewCallback
{
  private final CardReservationController owner;

  private VehicleTallyCallback(CardReservationController owner) {
    this.owner = owner;
  }

  public static SplitViewCallback create(CardReservationController owner) {
    return new VehicleTallyCallback(owner);
  }

  @Override
  public final void bindSplitView(CardWidgetSplitView splitView) {
    splitView.addWidget(CardWidgetTally.create(this.owner.context, this.owner.model, CardWidgetTallyMode.VEHICLE_NAME));
    splitView.addWidget(CardWidgetTally.create(this.owner.context, this.owner.model, CardWidgetTallyMode.VEHICLE_TYPE));
  }
}
