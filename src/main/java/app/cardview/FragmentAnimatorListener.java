/*
 * Forwards each animation frame to CardFragment.handleAnimationUpdate together with the fragment
 * passed to create. The private constructor leaves create as the only way to build one.
 */
package app.cardview;

import android.animation.ValueAnimator;

final class FragmentAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
    private final CardFragment fragment;

    private FragmentAnimatorListener(CardFragment fragment)
    {
        this.fragment = fragment;
    }

    public static ValueAnimator.AnimatorUpdateListener create(CardFragment fragment)
    {
        return new FragmentAnimatorListener(fragment);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        CardFragment.handleAnimationUpdate(fragment, animation);
    }
}
