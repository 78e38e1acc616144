package app;

/**
 * When run, calls VideoVerificationActivity.access$2800 with the held activity on the caller's
 * thread.
 */
final class VideoVerificationRunnableE implements Runnable {
  private final VideoVerificationActivity activity;

  private VideoVerificationRunnableE(VideoVerificationActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(VideoVerificationActivity activity) {
    return new VideoVerificationRunnableE(activity);
  }

  @Override
  public final void run() {
    VideoVerificationActivity.access$2800(activity);
  }
}
