package app;

/**
 * When run, calls VideoVerificationActivity.showState with the held activity on the caller's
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
    activity.showState(VideoVerificationActivity.WizardState.FACE_DELAY);
  }
}
