package app;

/**
 * Running it calls VideoVerificationActivity.showState on the held activity. Instances are
 * built only through create().
 */
final class VideoRetryTask implements Runnable {

  private final VideoVerificationActivity activity;

  private VideoRetryTask(final VideoVerificationActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(final VideoVerificationActivity activity) {
    return new VideoRetryTask(activity);
  }

  @Override
  public final void run() {

    activity.showState(VideoVerificationActivity.WizardState.SUBMIT_BEGIN);
  }

}
