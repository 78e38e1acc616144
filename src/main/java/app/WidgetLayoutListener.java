package app;

import android.view.View;

/**
 * Forwards every layout change, including the view and its old and new bounds, to
 * WidgetFragment's layoutListener for the held fragment.
 */
final class WidgetLayoutListener implements View.OnLayoutChangeListener {

  private final WidgetFragment fragment;

  private WidgetLayoutListener(final WidgetFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnLayoutChangeListener create(final WidgetFragment fragment) {
    return new WidgetLayoutListener(fragment);
  }

  @Override @SuppressWarnings("NullableProblems")
  public final void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
    this.fragment.layoutListener.onLayoutChange(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
  }

}
