/*
 * Wraps MainActivity's keyboard-disappeared callback in a Runnable that can be posted to a
 * handler; the private constructor leaves create as the only way to build one.
 */
package app;

/**
 * Runnable that calls MainActivity.postKeyboardDisappeared for the held activity.
 */
final class KeyboardDisappearedTask implements Runnable {
  private final MainActivity activity;

  private KeyboardDisappearedTask(MainActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(MainActivity activity) {
    return new KeyboardDisappearedTask(activity);
  }

  @Override
  public final void run() {
    activity.postKeyboardDisappeared();
  }
}
