package app;

/**
 * When run, calls VideoVerificationActivity.showState with the held activity on the caller's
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
    activity.showState(VideoVerificationActivity.WizardState.LICENSE_DELAY);
  }
}
