/*
 * Captures a CarFreeCardController and a showCostRate flag at creation, then forwards both,
 * together with the view to bind, to bindTallies each time bindSplitView runs. Each flag value
 * therefore needs its own instance.
 */
package app.cardview;

/**
 * Split-view binder that passes its fixed cost-rate flag through to bindTallies.
 */
final class TalliesCallback implements SplitViewCallback
{
  private final CarFreeCardController owner;
  private final boolean showCostRate;

  private TalliesCallback(CarFreeCardController owner, boolean showCostRate) {
    this.owner = owner;
    this.showCostRate = showCostRate;
  }

  public static SplitViewCallback create(CarFreeCardController owner, boolean showCostRate) {
    return new TalliesCallback(owner, showCostRate);
  }

  @Override
  public final void bindSplitView(CardWidgetSplitView view) {
    this.owner.bindTallies(this.showCostRate, view);
  }
}
