package app;

/**
 * Runnable that calls MainActivity.showUpdateFragmentIfMapNotLoaded for the held activity when it runs.
 */
final class MainRefreshTask implements Runnable {
  private final MainActivity activity;

  private MainRefreshTask(MainActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(MainActivity activity) {
    return new MainRefreshTask(activity);
  }

  @Override
  public final void run() {
    MainActivity activity = this.activity;
    activity.showUpdateFragmentIfMapNotLoaded();
  }
}
