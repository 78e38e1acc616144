package app.cardview;

import android.view.View;

import app.communication.requests.CarReservationHandlingRequest;

/**
 * Stateless shared listener; each click sends a new lock request.
 */
final class EndReservationClickListener implements View.OnClickListener
{
  private static final EndReservationClickListener INSTANCE = new EndReservationClickListener();

  private EndReservationClickListener() {
  }

  public static View.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public final void onClick(View v) {
    new CarReservationHandlingRequest().lock();
  }
}
