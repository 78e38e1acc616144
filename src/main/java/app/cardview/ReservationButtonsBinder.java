/*
 * Builds the bottom action row of the free-car card: an open button on the left and a primary
 * button on the right. The row starts as the right button alone, then the account state from
 * carStore picks the right caption and listener. Without an account it leads to login, with an
 * active reservation on another car it leads to that car, and otherwise it reserves and both
 * buttons show.
 */
package app.cardview;

import app.model.Car;

import com.sacoora.app.R;

final class ReservationButtonsBinder implements SplitViewCallback {
    private final CarFreeCardController controller;


    private ReservationButtonsBinder(CarFreeCardController controller) {
        this.controller = controller;
    }

    // -----

    public static SplitViewCallback create(CarFreeCardController controller) {
        return new ReservationButtonsBinder(controller);
    }

    // -----

    @Override
    public final void bindSplitView(CardWidgetSplitView widget) {
        // Create two buttons
        CardWidgetButton leftButton = CardWidgetButton.create(this.controller.context);
        leftButton.setCaptionResource(R.string.card_car_free_button_open);
        leftButton.setDisplayMode(CardWidgetButton.DisplayMode.SECONDARY);
        // The open button gets its listener in every branch but is visible only in the reserve
        // case.
        leftButton.setOnClickListener(OpenCarClickListener.create(this.controller));

        CardWidgetButton rightButton = CardWidgetButton.create(this.controller.context);
        rightButton.setDisplayMode(CardWidgetButton.DisplayMode.PRIMARY);

        // Add both views
        widget.addWidget(leftButton);
        widget.addWidget(rightButton);

        // Convert to single button
        widget.setItemHidden(true, 0);
        widget.setWeights(0f, 1f);

        // Adjust button content depending on state of our application
        if (this.controller.carStore.hasAccount()) {
            // Retrieve active car, if any
            Car activeCar = this.controller.carStore.getActiveCar();

            // Check for a different car
            if (activeCar != null && !activeCar.equals(this.controller.model.getCar())) {
                // Offer to go to the existing reservation
                rightButton.setCaptionResource(R.string.card_car_free_button_goto_reservation);
                rightButton.setOnClickListener(GotoReservationClickListener.create(this.controller, activeCar));
                rightButton.setEnabled(true);
                rightButton.setClickable(true);
            } else {
                // Offer to reserve this car
                rightButton.setCaptionResource(R.string.card_car_free_button_reserve);
                rightButton.setOnClickListener(ReservationStartClickListener.create(this.controller));
                rightButton.setEnabled(true);
                rightButton.setClickable(true);

                // Show both buttons
                widget.setItemHidden(false, 0);
                widget.setWeights(0.5f, 0.5f);
            }
        } else {
            // Unlike the account branches, enabled and clickable are not set here.
            rightButton.setCaptionResource(R.string.card_car_free_button_reserve);
            rightButton.setOnClickListener(LoginClickListener.create(this.controller));
        }
    }
}
