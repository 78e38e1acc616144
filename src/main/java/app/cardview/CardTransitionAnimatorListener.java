package app.cardview;

import android.animation.ValueAnimator;

/**
 * Per-frame hook for a card content transition. Start and end values are fixed at creation.
 * CardFragment.animateTransition receives them on every frame together with the animator itself.
 */
final class CardTransitionAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final CardFragment fragment;
    private final CardFragment.CardContentTransitionType transitionType;
    private final float startValue;
    private final float endValue;

    private CardTransitionAnimatorListener(CardFragment fragment, CardFragment.CardContentTransitionType transitionType, float startValue, float endValue) {
        this.fragment = fragment;
        this.transitionType = transitionType;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public static ValueAnimator.AnimatorUpdateListener create(CardFragment fragment, CardFragment.CardContentTransitionType transitionType, float startValue, float endValue) {
        return new CardTransitionAnimatorListener(fragment, transitionType, startValue, endValue);
    }

    @Override public final void onAnimationUpdate(ValueAnimator animator) {
        CardFragment.animateTransition(this.fragment, this.transitionType, this.startValue, this.endValue, animator);
    }
}
