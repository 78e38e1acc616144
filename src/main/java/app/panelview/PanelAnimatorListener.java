/*
 * Runs around the panel's show and hide animation on a PanelFragment. At the start it makes the
 * root visible for any mode other than HIDDEN and calls setAllLayers. At the end it hides the root
 * for HIDDEN, clears the layer types, writes back the saved width and right margin, resets alpha
 * to 1 and refreshes the panels. Both callbacks return early while the fragment is not bound.
 */
package app.panelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class PanelAnimatorListener extends AnimatorListenerAdapter
{
    private PanelFragment fragment;

    private PanelController.DisplayMode displayMode;
    private ViewGroup.MarginLayoutParams params;

    /**
     * width and rightMargin are the values put back into params when the animation ends.
     */
    private int width;
    private float rightMargin;

    PanelAnimatorListener(PanelFragment fragment, PanelController.DisplayMode displayMode, ViewGroup.MarginLayoutParams params, int width, float rightMargin)
    {
        super();

        this.fragment = fragment;
        this.displayMode = displayMode;
        this.params = params;
        this.width = width;
        this.rightMargin = rightMargin;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        if (!fragment.isBound())
        {
            return;
        }

        // Clean up.
        if (displayMode == PanelController.DisplayMode.HIDDEN)
        {
            fragment.root.setVisibility(View.GONE);
        }

        fragment.contentContainer.setLayerType(View.LAYER_TYPE_NONE, null);
        fragment.exitArea.setLayerType(View.LAYER_TYPE_NONE, null);

        // Restore the panel content container's width and right margin once it's done animating.
        params.width = width;
        // The cast truncates the saved float, so a margin of 12.7 becomes 12 pixels.
        params.rightMargin = (int)rightMargin;
        fragment.contentContainer.setLayoutParams(params);

        fragment.setAllAlpha(1);

        fragment.refreshPanels();
    }

    @Override
    public final void onAnimationStart(Animator animator)
    {
        if (!fragment.isBound())
        {
            return;
        }

        // Set up.
        if (displayMode != PanelController.DisplayMode.HIDDEN)
        {
            fragment.root.setVisibility(View.VISIBLE);
        }
        fragment.setAllLayers();
    }
}
