/*
 * Wraps MainActivity's keyboard-appeared callback in a Runnable that can be posted to a handler;
 * the private constructor makes create the only way to build one.
 */
package app;

/**
 * Runnable that calls MainActivity.postKeyboardAppeared for the held activity.
 */
final class KeyboardAppearedTask implements Runnable {
  private final MainActivity activity;

  private KeyboardAppearedTask(MainActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(MainActivity activity) {
    return new KeyboardAppearedTask(activity);
  }

  @Override
  public final void run() {
    activity.postKeyboardAppeared();
  }
}
