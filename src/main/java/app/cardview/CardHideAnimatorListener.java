/*
 * Animator listener that finishes hiding a card. When the animation ends it sets the fragment's
 * root view to GONE, which takes it out of layout instead of only making it invisible.
 */
package app.cardview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class CardHideAnimatorListener extends AnimatorListenerAdapter {
    private CardFragment fragment;

    CardHideAnimatorListener(CardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // root may already be null when the hide animation ends.
        if (this.fragment.root != null) {
            this.fragment.root.setVisibility(View.GONE);
        }
    }
}
