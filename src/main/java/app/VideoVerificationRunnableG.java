package app;

/**
 * When run, calls VideoVerificationActivity.showState with the held activity on the caller's
 * thread.
 */
final class VideoVerificationRunnableG implements Runnable {
  private final VideoVerificationActivity activity;

  private VideoVerificationRunnableG(VideoVerificationActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(VideoVerificationActivity activity) {
    return new VideoVerificationRunnableG(activity);
  }

  @Override
  public final void run() {
    activity.showState(VideoVerificationActivity.WizardState.FACE_BEGIN);
  }
}
