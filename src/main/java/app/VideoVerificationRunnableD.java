package app;

/**
 * When run, calls VideoVerificationActivity.showState with the held activity on the caller's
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
    activity.showState(VideoVerificationActivity.WizardState.FACE_DELAY);
  }
}
