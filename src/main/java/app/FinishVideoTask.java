/*
 * A Runnable that finishes the given VideoVerificationActivity when run; create is the only way to
 * build one.
 */
package app;

final class FinishVideoTask implements Runnable {

  private final VideoVerificationActivity activity;

  private FinishVideoTask(final VideoVerificationActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(final VideoVerificationActivity activity) {
    return new FinishVideoTask(activity);
  }

  @Override
  public final void run() {
    this.activity.finish();
  }

}
