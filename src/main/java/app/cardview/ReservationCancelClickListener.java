/*
 * Click handler that sends no request of its own. It only calls requestGoBack on the captured
 * ActiveReservationEndCardController, whichever view was clicked.
 */
package app.cardview;

import android.view.View;

final class ReservationCancelClickListener implements View.OnClickListener {
    private final ActiveReservationEndCardController controller;

    private ReservationCancelClickListener(ActiveReservationEndCardController controller) {
        this.controller = controller;
    }

    public static View.OnClickListener create(ActiveReservationEndCardController controller) {
        return new ReservationCancelClickListener(controller);
    }

    @Override public final void onClick(View v) {
        this.controller.requestGoBack();
    }
}
