/*
 * Builds the reservation card's scroll content: split views for the vehicle, fuel and refuel pin,
 * then a row with the action and swipe buttons. The buttons are created here and stored on the
 * owner, where onProgressChanged enables them and onDisable drops them. They are assigned before
 * the button split view is built, because ButtonsBindingCallback reads them from the owner. The
 * action button's look and click handler depend on whether the active reservation is in park mode.
 */
package app.cardview;

import android.view.View;

import app.model.Reservation;

import com.sacoora.app.R;

final class ScrollViewBindingCallback implements ScrollViewCallback
{
  private final CardReservationController owner;
  private final CardLayoutBuilder builder;

  private ScrollViewBindingCallback(CardReservationController owner, CardLayoutBuilder builder) {
    this.owner = owner;
    this.builder = builder;
  }

  public static ScrollViewCallback create(CardReservationController owner, CardLayoutBuilder builder) {
    return new ScrollViewBindingCallback(owner, builder);
  }

  @Override
  public final void bindScrollView(CardWidgetScrollView scrollView)
  {
    // Rows appear in the order they are added: vehicle, fuel with duration, refuel pin, then
    // buttons.
    scrollView.addWidget(builder.buildSplitView(VehicleTallyCallback.create(this.owner)));
    scrollView.addWidget(builder.buildSplitView(FuelTallyCallback.create(this.owner)));
    scrollView.addWidget(builder.buildSplitView(FuelPinTallyCallback.create(this.owner)));

    this.owner.actionButton = CardWidgetButton.create(this.owner.context);
    // Primary display is set up front, so it also applies when there is no active reservation and
    // the branch below is skipped.
    this.owner.actionButton.setDisplayMode(CardWidgetButton.DisplayMode.PRIMARY);
    Reservation reservation = this.owner.model.getActiveReservation();
    // Without an active reservation, the action button gets no caption, icon or click listener
    // here.
    if (reservation != null)
    {
      View.OnClickListener clickListener;
      // Outside park mode the button shows a caption with an icon and uses the lock listener; in
      // park mode it shows an icon only, in the extra style, and uses the unlock listener.
      if (!reservation.isParkModeEnabled())
      {
        this.owner.actionButton.setCaptionResource(R.string.card_car_open_lock);
        this.owner.actionButton.setIconResource(R.drawable.icon_vehicle_parking_secondary);
        this.owner.actionButton.setContentMode(CardWidgetButton.ContentMode.CAPTION_AND_ICON);
        this.owner.actionButton.setDisplayMode(CardWidgetButton.DisplayMode.PRIMARY);
        clickListener = LockCarClickListener.getInstance();
      }
      else
      {
        this.owner.actionButton.setIconResource(R.drawable.icon_vehicle_lock_secondary);
        this.owner.actionButton.setDisplayMode(CardWidgetButton.DisplayMode.EXTRA);
        this.owner.actionButton.setContentMode(CardWidgetButton.ContentMode.ICON_ONLY);
        clickListener = UnlockCarClickListener.getInstance();
      }
      this.owner.actionButton.setOnClickListener(clickListener);
    }
    this.owner.swipeButton = CardWidgetSwipeButton.create(this.owner.context);
    // The swipe caption comes through the owner's text provider, and the swipe is handed to
    // EndReservationSwipeCallback.
    this.owner.swipeButton.setCaption(this.owner.textProvider.getText(R.string.card_car_open_end));
    this.owner.swipeButton.setSwipeListener(EndReservationSwipeCallback.create(this.owner));
    scrollView.addWidget(this.builder.buildSplitView(ButtonsBindingCallback.create(this.owner)));
  }
}
