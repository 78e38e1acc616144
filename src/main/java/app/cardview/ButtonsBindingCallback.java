/*
 * Fills a split view with the owning reservation controller's action and swipe buttons, then sets
 * the item width from the small card-button dimension; the buttons are read from the owner at bind
 * time, so they need to exist first.
 */
package app.cardview;

import com.sacoora.app.R;

final class ButtonsBindingCallback implements SplitViewCallback
{
  private final CardReservationController owner;

  private ButtonsBindingCallback(CardReservationController owner) {
    this.owner = owner;
  }

  public static SplitViewCallback create(CardReservationController owner) {
    return new ButtonsBindingCallback(owner);
  }

  @Override
  public final void bindSplitView(CardWidgetSplitView splitView) {
    splitView.addWidget(this.owner.actionButton);
    splitView.addWidget(this.owner.swipeButton);
    splitView.setItemWidth(R.dimen.card_button_width_small, 0);
  }
}
