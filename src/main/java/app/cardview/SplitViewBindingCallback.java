package app.cardview;

/**
 * Split-view binder that passes its fixed flag through to bindSplitViewItems.
 */
final class SplitViewBindingCallback implements SplitViewCallback
{
  private final CarFreeCardController owner;
  private final boolean flag;

  private SplitViewBindingCallback(CarFreeCardController owner, boolean flag) {
    this.owner = owner;
    this.flag = flag;
  }

  public static SplitViewCallback create(CarFreeCardController owner, boolean flag) {
    return new SplitViewBindingCallback(owner, flag);
  }

  @Override
  public final void bindSplitView(CardWidgetSplitView view) {
    this.owner.bindTallies(this.flag, view);
  }
}
