/*
 * Click handler for CarFreeCardController. While the controller is enabled, a click marks it
 * progressing and requests the default controller stack, with RequestOpenCallback as the follow-up
 * step.
 */
package app.cardview;

import android.view.View;

/**
 * Left-button handler: starts the default controller stack for this car, then opens it.
 */
final class OpenCarClickListener implements View.OnClickListener {
    private final CarFreeCardController controller;


    private OpenCarClickListener(CarFreeCardController controller) {
        this.controller = controller;
    }

    // -----

    public static View.OnClickListener create(CarFreeCardController controller) {
        return new OpenCarClickListener(controller);
    }

    // -----

    @Override
    public final void onClick(View v) {
        // Ensure we're enabled
        if (controller.isEnabled()) {
            // Disable and request
            controller.setProgressing(true);
            // RequestOpenCallback calls requestOpen on this same controller; a click while the
            // controller is disabled does nothing at all.
            controller.requestControllerStack(CardViewModel.getDefaultControllers(), RequestOpenCallback.create(controller));
        }
    }
}
