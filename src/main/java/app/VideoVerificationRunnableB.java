package app;

/**
 * When run, calls VideoVerificationActivity.access$1800 with the held activity on the caller's
 * thread.
 */
final class VideoVerificationRunnableB implements Runnable {
  private final VideoVerificationActivity activity;

  private VideoVerificationRunnableB(VideoVerificationActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(VideoVerificationActivity activity) {
    return new VideoVerificationRunnableB(activity);
  }

  @Override
  public final void run() {
    VideoVerificationActivity.access$1800(activity);
  }
}
