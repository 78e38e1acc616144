/*
 * Turns a Runnable into a click listener: each click passes the held runnable to
 * VideoVerificationActivity.invoke instead of running it directly.
 */
package app;

import android.view.View;

final class RunnableClickListener implements View.OnClickListener {
  private final Runnable runnable;

  private RunnableClickListener(Runnable runnable) {
    this.runnable = runnable;
  }

  public static View.OnClickListener create(Runnable runnable) {
    return new RunnableClickListener(runnable);
  }

  @Override
  public final void onClick(View view) {
    VideoVerificationActivity.invoke(runnable);
  }
}
