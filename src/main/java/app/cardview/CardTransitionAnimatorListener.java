package app.cardview;

import android.animation.ValueAnimator;

/**
 * Per-frame hook for a card content transition. The target and previous heights are fixed at
 * creation. CardFragment.animateTransition receives them on every frame with the animator.
 */
final class CardTransitionAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final CardFragment fragment;
    private final CardFragment.CardContentTransitionType transitionType;
    private final float toHeight;
    private final float fromHeight;

    private CardTransitionAnimatorListener(CardFragment fragment, CardFragment.CardContentTransitionType transitionType, float toHeight, float fromHeight) {
        this.fragment = fragment;
        this.transitionType = transitionType;
        this.toHeight = toHeight;
        this.fromHeight = fromHeight;
    }

    public static ValueAnimator.AnimatorUpdateListener create(CardFragment fragment, CardFragment.CardContentTransitionType transitionType, float toHeight, float fromHeight) {
        return new CardTransitionAnimatorListener(fragment, transitionType, toHeight, fromHeight);
    }

    @Override public final void onAnimationUpdate(ValueAnimator animator) {
        CardFragment.animateTransition(this.fragment, this.transitionType, this.toHeight, this.fromHeight, animator);
    }
}
