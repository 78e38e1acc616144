/*
 * Singleton OnClickListener that issues an unlock through CarReservationHandlingRequest on every
 * click. The view argument is ignored, so any number of unlock controls can share the one
 * INSTANCE.
 */
package app.cardview;

import android.view.View;

import app.communication.requests.CarReservationHandlingRequest;

/**
 * Stateless shared listener; each click sends a new unlock request.
 */
final class UnlockCarClickListener implements View.OnClickListener
{
  private static final UnlockCarClickListener INSTANCE = new UnlockCarClickListener();

  private UnlockCarClickListener() {
  }

  public static View.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public final void onClick(View v) {
    new CarReservationHandlingRequest().unlock();
  }
}
