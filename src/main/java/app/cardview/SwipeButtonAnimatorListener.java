/*
 * Keeps the swipe button's tracking flag true while its animation runs and false once it ends or
 * is cancelled. SwipeButtonTouchListener ignores touches while that flag is set.
 */
package app.cardview;

import android.animation.Animator;

final class SwipeButtonAnimatorListener implements Animator.AnimatorListener {
    private CardWidgetSwipeButton button;

    SwipeButtonAnimatorListener(CardWidgetSwipeButton button) {
        this.button = button;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.button.tracking = false;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.button.tracking = false;
        // This is an exact compare with 1.0F, so completeSwipe runs only when progress ends
        // exactly at full. A cancelled animation never completes the swipe.
        if (this.button.getProgress() == 1.0F) {
            this.button.completeSwipe();
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        this.button.tracking = true;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.button.tracking = true;
    }
}
