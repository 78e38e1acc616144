/*
 * Start and end hooks for a card content transition between two controllers. At start the outgoing
 * controller gets disappear and the incoming one gets appear. At end the fragment's two item
 * containers lose their translation, return to wrap_content height and drop their offscreen
 * layers. Only then is the outgoing controller disabled and the incoming one enabled. Either
 * controller may be null, and a null one is skipped; the two heights are fixed at construction and
 * reused for the final layout pass.
 */
package app.cardview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class CardTransitionEndListener extends AnimatorListenerAdapter {
    private CardViewControllerBase fromController;
    private CardFragment fragment;
    private float toHeight;
    private float fromHeight;
    private CardViewControllerBase toController;

    CardTransitionEndListener(CardFragment fragment, CardViewControllerBase fromController, CardViewControllerBase toController, float toHeight, float fromHeight) {
        this.fragment = fragment;
        this.fromController = fromController;
        this.toController = toController;
        this.toHeight = toHeight;
        this.fromHeight = fromHeight;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Once detached, no views are touched and nothing is enabled; the outgoing controller is
        // still disabled so that it leaves the bus.
        if (!this.fragment.isAttached()) {
            if (this.fromController != null) this.fromController.disable();
            return;
        }
        // Empties the fade-out container and zeroes both containers' translations, so the next
        // transition starts from no offset.
        this.fragment.itemContainerFadeout.removeAllViews();
        this.fragment.itemContainerFadeout.setTranslationX(0.0F);
        this.fragment.itemContainerFadeout.setTranslationY(0.0F);
        this.fragment.itemContainer.setTranslationX(0.0F);
        this.fragment.itemContainer.setTranslationY(0.0F);
        // Applies the final height at fraction 1.0, then both containers return to wrap_content.
        this.fragment.updateLayoutHeight(this.toHeight, this.fromHeight, 1.0F);
        // Changing LayoutParams.height in place does not trigger a layout by itself, so each reset
        // to WRAP_CONTENT is followed by requestLayout to make the container size to its content
        // again.
        this.fragment.itemContainerFadeout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.fragment.itemContainerFadeout.requestLayout();
        this.fragment.itemContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.fragment.itemContainer.requestLayout();
        // All three views end without an offscreen layer.
        this.fragment.cardView.setLayerType(View.LAYER_TYPE_NONE, null);
        this.fragment.itemContainer.setLayerType(View.LAYER_TYPE_NONE, null);
        this.fragment.itemContainerFadeout.setLayerType(View.LAYER_TYPE_NONE, null);
        // Disable runs before enable, so the outgoing controller is shut off before the incoming
        // one becomes active.
        if (this.fromController != null) {
            this.fromController.disable();
        }
        if (this.toController != null) {
            this.toController.enable();
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Both controllers get their visibility callbacks when the animation starts, while their
        // enable and disable calls wait for the end.
        if (this.fromController != null) {
            this.fromController.disappear();
        }
        if (this.toController != null) {
            this.toController.appear();
        }
    }
}
