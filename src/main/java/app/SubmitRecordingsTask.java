/*
 * Defers VideoVerificationActivity.submitRecordings into a Runnable. The activity field is final,
 * so a task always submits for the activity it was created with, however late it runs.
 */
package app;

/**
 * Runnable that passes the held activity to VideoVerificationActivity.submitRecordings. Instances
 * are built only through create().
 */
final class SubmitRecordingsTask implements Runnable {

  private final VideoVerificationActivity activity;

  private SubmitRecordingsTask(final VideoVerificationActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(final VideoVerificationActivity activity) {
    return new SubmitRecordingsTask(activity);
  }

  @Override
  public final void run() {
    activity.submitRecordings();
  }

}
