/*
 * Click handler that forwards every click to the static
 * IssueHandlingCardController.onReservationClick for the controller captured at creation. The
 * clicked view is not used.
 */
package app.cardview;

import android.view.View;

final class CarReservationClickListener implements View.OnClickListener {
    private final IssueHandlingCardController controller;

    private CarReservationClickListener(IssueHandlingCardController controller) {
        this.controller = controller;
    }

    public static View.OnClickListener create(IssueHandlingCardController controller) {
        return new CarReservationClickListener(controller);
    }

    @Override public final void onClick(View v) {
        IssueHandlingCardController.onReservationClick(this.controller);
    }
}
