/*
 * A Runnable that calls finish on the VideoVerificationActivity passed to create when run; the
 * private constructor leaves create as the outside entry point.
 */
package app;

final class VideoVerificationRunnableC implements Runnable {
  private final VideoVerificationActivity activity;

  private VideoVerificationRunnableC(VideoVerificationActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(VideoVerificationActivity activity) {
    return new VideoVerificationRunnableC(activity);
  }

  @Override
  public final void run() {
    activity.finish();
  }
}
