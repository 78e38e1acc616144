package app;

import android.view.View;

/**
 * Forwards old and new bounds to MainActivity.onLayoutChanged. Unlike the widget listener, it
 * does not pass the changed view on.
 */
final class MainLayoutListener implements View.OnLayoutChangeListener {
  private final MainActivity activity;

  private MainLayoutListener(MainActivity activity) {
    this.activity = activity;
  }

  public static View.OnLayoutChangeListener create(MainActivity activity) {
    return new MainLayoutListener(activity);
  }

  @Override
  public final void onLayoutChange(
      final View view,
      final int left,
      final int top,
      final int right,
      final int bottom,
      final int oldLeft,
      final int oldTop,
      final int oldRight,
      final int oldBottom) {
    this.activity.onLayoutChanged(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
  }
}
