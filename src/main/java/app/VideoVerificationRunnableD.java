package app;

/**
 * When run, calls VideoVerificationActivity.access$3100 with the held activity on the caller's
 * thread.
 */
final class VideoVerificationRunnableD implements Runnable {
  private final VideoVerificationActivity activity;

  private VideoVerificationRunnableD(VideoVerificationActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(VideoVerificationActivity activity) {
    return new VideoVerificationRunnableD(activity);
  }

  @Override
  public final void run() {
    VideoVerificationActivity.access$3100(activity);
  }
}
