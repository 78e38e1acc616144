/*
 * A Runnable that finishes the VideoVerificationActivity it was built with when run; callers build
 * it through create because the constructor is private.
 */
package app;

final class VideoVerificationRunnableA implements Runnable {
  private final VideoVerificationActivity activity;

  private VideoVerificationRunnableA(VideoVerificationActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(VideoVerificationActivity activity) {
    return new VideoVerificationRunnableA(activity);
  }

  @Override
  public final void run() {
    activity.finish();
  }
}
