/*
 * Delayed runnable that hands control to MainActivity.showUpdateFragmentIfMapNotLoaded; any
 * decision about showing the update screen is made there, not in this class.
 */
package app;

/**
 * Runnable that calls MainActivity.showUpdateFragmentIfMapNotLoaded for the held activity when it runs.
 */
final class UpdateScreenFallbackTask implements Runnable {
  private final MainActivity activity;

  private UpdateScreenFallbackTask(MainActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(MainActivity activity) {
    return new UpdateScreenFallbackTask(activity);
  }

  @Override
  public final void run() {
    activity.showUpdateFragmentIfMapNotLoaded();
  }
}
