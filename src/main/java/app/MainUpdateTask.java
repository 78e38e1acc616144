package app;

/**
 * Runnable that calls MainActivity.postKeyboardDisappeared for the held activity.
 */
final class MainUpdateTask implements Runnable {
  private final MainActivity activity;

  private MainUpdateTask(MainActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(MainActivity activity) {
    return new MainUpdateTask(activity);
  }

  @Override
  public final void run() {
    MainActivity activity = this.activity;
    activity.postKeyboardDisappeared();
  }
}
