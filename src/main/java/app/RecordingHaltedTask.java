package app;

/**
 * Runnable that passes the held activity to VideoVerificationActivity.submitRecordings. Instances
 * are built only through create().
 */
final class RecordingHaltedTask implements Runnable {

  private final VideoVerificationActivity activity;

  private RecordingHaltedTask(final VideoVerificationActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(final VideoVerificationActivity activity) {
    return new RecordingHaltedTask(activity);
  }

  @Override
  public final void run() {
    final VideoVerificationActivity activity = this.activity;

    activity.submitRecordings();
  }

}
