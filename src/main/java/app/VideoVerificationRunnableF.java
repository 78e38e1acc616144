/*
 * Wraps a VideoVerificationActivity so that running this Runnable, for example from a click
 * listener or a posted task, finishes that activity.
 */
package app;

final class VideoVerificationRunnableF implements Runnable {
  private final VideoVerificationActivity activity;

  private VideoVerificationRunnableF(VideoVerificationActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(VideoVerificationActivity activity) {
    return new VideoVerificationRunnableF(activity);
  }

  @Override
  public final void run() {
    activity.finish();
  }
}
