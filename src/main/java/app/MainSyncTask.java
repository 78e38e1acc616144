package app;

/**
 * Runnable that calls MainActivity.postKeyboardAppeared for the held activity.
 */
final class MainSyncTask implements Runnable {
  private final MainActivity activity;

  private MainSyncTask(MainActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(MainActivity activity) {
    return new MainSyncTask(activity);
  }

  @Override
  public final void run() {
    final MainActivity activity = this.activity;
    activity.postKeyboardAppeared();
  }
}
