/*
 * Controller for the card of a free car: it shows the header, lays out a close-button row and a
 * scrolling car-info section, and sends open and reserve requests built from the view model.
 * Binder and listener classes call back into its package-private methods to fill their split
 * views.
 */
package app.cardview;

import app.communication.requests.CarReservationHandlingRequest;

public class CarFreeCardController extends CardViewControllerBase {
    public CarFreeCardController(CardFragment fragment, CardViewModel model) {
        super(fragment, model);

        // Show the header view
        fragment.showHeader(true);
    }

    void requestOpen() {
        // The true flag is passed through to openCar unchanged.
        new CarReservationHandlingRequest().openCar(this.model.getOpenModel(), true);
    }

    void requestReservation() {
        new CarReservationHandlingRequest().reserve(this.model.getCreateModel());
    }

    void bindTallies(boolean showCostRate, CardWidgetSplitView view) {
        view.addWidget(CardWidgetTally.create(this.context, this.model, CardWidgetTallyMode.FUEL_LEVEL));

        // Second tally shows the cost rate if there is a price, else the distance
        CardWidgetTallyMode mode = showCostRate ? CardWidgetTallyMode.COST_RATE : CardWidgetTallyMode.LOCATION_DISTANCE;
        view.addWidget(CardWidgetTally.create(this.context, this.model, mode));
    }

    void bindVehicleInfo(CardWidgetSplitView view) {
        view.addWidget(CardWidgetTally.create(this.context, this.model, CardWidgetTallyMode.VEHICLE_NAME));
        view.addWidget(CardWidgetTally.create(this.context, this.model, CardWidgetTallyMode.VEHICLE_TYPE));
    }

    /**
     * The close row is registered with addWidget, but the scroll view is not, because
     * buildScrollView already adds it to the builder itself.
     */
    @Override
    protected final void onBindItems(CardLayoutBuilder factory) {
        // Add navigation header with close button
        factory.addWidget(factory.buildSplitView(CloseButtonBinder.create(this)));

        // Add car information elements
        factory.buildScrollView(CarInfoBinder.create(this, factory));
    }
}
