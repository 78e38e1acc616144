/*
 * Fills a split view with two tallies built from the owner's context and model: fuel level is
 * added first, then driven duration.
 */
package app.cardview;

final class FuelTallyCallback implements SplitViewCallback
{
  private final CardReservationController owner;

  private FuelTallyCallback(CardReservationController owner) {
    this.owner = owner;
  }

  public static SplitViewCallback create(CardReservationController owner) {
    return new FuelTallyCallback(owner);
  }

  @Override
  public final void bindSplitView(CardWidgetSplitView splitView) {
    splitView.addWidget(CardWidgetTally.create(this.owner.context, this.owner.model, CardWidgetTallyMode.FUEL_LEVEL));
    splitView.addWidget(CardWidgetTally.create(this.owner.context, this.owner.model, CardWidgetTallyMode.DRIVEN_DURATION));
  }
}
