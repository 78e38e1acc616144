/*
 * Singleton click listener that sends a car lock through CarReservationHandlingRequest. It ignores
 * the clicked view, so one instance can serve every lock button.
 */
package app.cardview;

import android.view.View;

import app.communication.requests.CarReservationHandlingRequest;

/**
 * Stateless shared listener; each click sends a new lock request.
 */
final class LockCarClickListener implements View.OnClickListener
{
  private static final LockCarClickListener INSTANCE = new LockCarClickListener();

  private LockCarClickListener() {
  }

  public static View.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public final void onClick(View v) {
    new CarReservationHandlingRequest().lock();
  }
}
