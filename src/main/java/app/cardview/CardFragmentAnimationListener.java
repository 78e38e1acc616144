/*
 * Forwards each ValueAnimator frame to CardFragment's static handleAnimationUpdate, passing along
 * the fragment captured at creation, so a single fragment receives every update of the animation
 * it listens to.
 */
package app.cardview;

import android.animation.ValueAnimator;

final class CardFragmentAnimationListener implements ValueAnimator.AnimatorUpdateListener
{
  private final CardFragment fragment;

  private CardFragmentAnimationListener(CardFragment fragment) {
    this.fragment = fragment;
  }

  public static ValueAnimator.AnimatorUpdateListener create(CardFragment fragment) {
    return new CardFragmentAnimationListener(fragment);
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    CardFragment.handleAnimationUpdate(this.fragment, animation);
  }
}
