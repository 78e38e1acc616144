/*
 * Holds one VideoVerificationActivity and finishes it on each run; instances come from create,
 * since the constructor is private.
 */
package app;

final class VideoVerificationRunnableI implements Runnable {
  private final VideoVerificationActivity activity;

  private VideoVerificationRunnableI(VideoVerificationActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(VideoVerificationActivity activity) {
    return new VideoVerificationRunnableI(activity);
  }

  @Override
  public final void run() {
    activity.finish();
  }
}
