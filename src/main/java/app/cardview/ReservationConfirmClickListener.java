/*
 * Click handler that cancels the reservation through a fresh CarReservationHandlingRequest for
 * each accepted click.
 */
package app.cardview;

import android.view.View;

import app.communication.requests.CarReservationHandlingRequest;

final class ReservationConfirmClickListener implements View.OnClickListener {
    private final ActiveReservationEndCardController controller;

    private ReservationConfirmClickListener(ActiveReservationEndCardController controller) {
        this.controller = controller;
    }

    public static View.OnClickListener create(ActiveReservationEndCardController controller) {
        return new ReservationConfirmClickListener(controller);
    }

    @Override public final void onClick(View v) {
        // When hasActiveAction reports an action for the controller's context, the click does
        // nothing. Repeated taps therefore do not start a second cancellation while one is already
        // active.
        if (!CarReservationHandlingRequest.hasActiveAction(this.controller.context)) {
            new CarReservationHandlingRequest().cancelReservation();
        }
    }
}
