/*
 * Per-frame animator hook that calls applyEnabledAnimation on the captured swipe button at every
 * update. The ValueAnimator argument is not passed on.
 */
package app.cardview;

import android.animation.ValueAnimator;

final class SwipeButtonAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final CardWidgetSwipeButton button;

    private SwipeButtonAnimationListener(CardWidgetSwipeButton button) {
        this.button = button;
    }

    public static ValueAnimator.AnimatorUpdateListener create(CardWidgetSwipeButton button) {
        return new SwipeButtonAnimationListener(button);
    }

    @Override public final void onAnimationUpdate(ValueAnimator animation) {
        this.button.applyEnabledAnimation();
    }
}
