package app.cardview;

import android.view.View;

import app.communication.requests.CarReservationHandlingRequest;

/**
 * Stateless shared listener; each click sends a new unlock request.
 */
final class StartReservationClickListener implements View.OnClickListener
{
  private static final StartReservationClickListener INSTANCE = new StartReservationClickListener();

  private StartReservationClickListener() {
  }

  public static View.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public final void onClick(View v) {
    new CarReservationHandlingRequest().unlock();
  }
}
