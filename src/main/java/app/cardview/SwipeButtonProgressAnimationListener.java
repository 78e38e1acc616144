package app.cardview;

import android.animation.ValueAnimator;

final class SwipeButtonProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final CardWidgetSwipeButton button;

    private SwipeButtonProgressAnimationListener(CardWidgetSwipeButton button) {
        this.button = button;
    }

    public static ValueAnimator.AnimatorUpdateListener create(CardWidgetSwipeButton button) {
        return new SwipeButtonProgressAnimationListener(button);
    }

    /**
     * Forwards the animator on each frame so applySlideAnimation can use its current
     * animated value.
     */
    @Override public final void onAnimationUpdate(ValueAnimator animation) {
        this.button.applySlideAnimation(animation);
    }
}
