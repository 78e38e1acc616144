/*
 * Starts a reservation when the reserve button is tapped. If the controller is enabled, it shows
 * progress and requests the model's duration controllers as a controller stack, passing
 * RequestReservationCallback as the callback for that stack. When the controller is not enabled,
 * the tap does nothing.
 */
package app.cardview;

import android.view.View;

final class ReservationStartClickListener implements View.OnClickListener {
    private final CarFreeCardController controller;


    private ReservationStartClickListener(CarFreeCardController controller) {
        this.controller = controller;
    }

    // -----

    public static View.OnClickListener create(CarFreeCardController controller) {
        return new ReservationStartClickListener(controller);
    }

    // -----

    @Override
    public final void onClick(View v) {
        // Ensure we're enabled
        if (controller.isEnabled()) {
            // Disable and request
            controller.setProgressing(true);

            // Request the model's controllers, then continue with the callback
            controller.requestControllerStack(controller.model.getDurationControllers(), RequestReservationCallback.create(controller));
        }
    }
}
