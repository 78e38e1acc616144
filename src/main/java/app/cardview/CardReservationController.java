package app.cardview;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.Reservation;

import com.sacoora.app.R;

/**
 * Card shown during an active reservation: vehicle, fuel and pin tallies plus the lock and end
 * controls.
 */
public class CardReservationController extends CardViewControllerBase
{
  //region Construction

  /**
   * Constructs this instance for the provided card fragment and model.
   *
   * @param fragment the fragment to use
   * @param viewModel the view-model to bind
   */
  public CardReservationController(CardFragment fragment, CardViewModel viewModel)
  {
    super(fragment, viewModel);
  }

  //endregion

  //region Overrides

  @Override
  protected final void onBindItems(CardLayoutBuilder layoutBuilder) {
    // The two lock URLs are registered alongside the scroll view binding.
    layoutBuilder.buildScrollView(ScrollViewBindingCallback.create(this, layoutBuilder));
    this.getStateHelper().addRequest(R.string.url_sub_car_lock_begin);
    this.getStateHelper().addRequest(R.string.url_sub_car_lock_end);
  }

  @Override
  protected final void onProgressChanged(boolean enabled) {

    // Update the enabled state of the buttons.
    if (actionButton != null) actionButton.setEnabled(enabled);
    // The buttons exist only after the scroll view has been bound, hence the null checks.
    if (swipeButton != null) swipeButton.setEnabled(enabled);
  }

  /**
   * Drops the button references, so later progress updates are ignored.
   */
  @Override
  public final void onDisable() {
    actionButton = null;
    swipeButton = null;
  }

  //region Lifecycle

  @Override
  public final void onAppear()
  {
    SharedPreferences sharedPreferences = context.getSharedPreferences("com.sacoora.app", Context.MODE_PRIVATE);
    // Id 0 stands for "none handled yet". It also stands for "no active reservation".
    long lastHandledReservationId = sharedPreferences.getLong("car.reservation.after.open.checked.reservation.id", 0);
    Reservation activeReservation = model.getActiveReservation();
    long activeReservationId = (activeReservation != null) ? activeReservation.getId() : 0;
    // Runs the check at most once per reservation id. ReservationCheckedCallback stores the id it
    // handled.
    if ((activeReservationId > 0) && (lastHandledReservationId != activeReservationId))
    {
      this.requestControllerStack(model.getCheckControllers(), ReservationCheckedCallback.create(this, sharedPreferences, activeReservationId));
    }
  }

  //endregion

  //endregion

  //region Implementation
  CardWidgetButton actionButton;
  CardWidgetSwipeButton swipeButton;
  //endregion
}
