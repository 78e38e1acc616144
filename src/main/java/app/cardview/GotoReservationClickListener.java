/*
 * Click handler that posts an EventShowVehicle for a given car on the controller's event bus.
 * ReservationButtonsBinder attaches it with the account's active car when that car differs from
 * the card's car.
 */
package app.cardview;

import android.view.View;

import app.model.Car;

final class GotoReservationClickListener implements View.OnClickListener {
    private final CarFreeCardController controller;
    private final Car car;


    private GotoReservationClickListener(CarFreeCardController controller, Car car) {
        this.controller = controller;
        // The car is captured at bind time, so a later change of the active car does not update
        // it.
        this.car = car;
    }

    // -----

    public static View.OnClickListener create(CarFreeCardController controller, Car car) {
        return new GotoReservationClickListener(controller, car);
    }

    // -----

    @Override
    public final void onClick(View v) {
        // Dispatch event for vehicle
        controller.eventBus.post(new CardFragment.EventShowVehicle(car));
    }
}
