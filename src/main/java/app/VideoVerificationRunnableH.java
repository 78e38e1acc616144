package app;

/**
 * When run, calls VideoVerificationActivity.showState with the held activity on the caller's
 * thread.
 */
final class VideoVerificationRunnableH implements Runnable {
  private final VideoVerificationActivity activity;

  private VideoVerificationRunnableH(VideoVerificationActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(VideoVerificationActivity activity) {
    return new VideoVerificationRunnableH(activity);
  }

  @Override
  public final void run() {
    activity.showState(VideoVerificationActivity.WizardState.LICENSE_DELAY);
  }
}
