package app.cardview;

import android.text.TextUtils;

/**
 * Fills the free-car scroll view with the detail rows in display order.
 */
final class CarInfoBinder implements ScrollViewCallback {
    private final CarFreeCardController controller;
    private final CardLayoutBuilder widgetFactory;


    private CarInfoBinder(CarFreeCardController controller, CardLayoutBuilder widgetFactory) {
        this.controller = controller;
        this.widgetFactory = widgetFactory;
    }

    // -----

    public static ScrollViewCallback create(CarFreeCardController controller, CardLayoutBuilder widgetFactory) {
        return new CarInfoBinder(controller, widgetFactory);
    }

    // -----

    @Override
    public final void bindScrollView(CardWidgetScrollView widget) {
        // Generate and add vehicle name and type view
        CardWidgetSplitView vehicleInfoView = this.widgetFactory.buildSplitView(VehicleInfoCallback.create(this.controller));
        widget.addWidget(vehicleInfoView);

        // Generate and add another split view to display fuel level and cost rate or distance
        boolean hasMoneyText = !TextUtils.isEmpty(this.controller.model.getCar().getPricingTime());
        CardWidgetSplitView view = this.widgetFactory.buildSplitView(TalliesCallback.create(this.controller, hasMoneyText));
        // Split views from buildSplitView are not added anywhere, so each one is added to the
        // scroll view here.
        widget.addWidget(view);

        // Generate and add map and text view
        widget.addWidget(CardWidgetLocation.create(this.controller.context, this.controller.model.getCar(), hasMoneyText));

        // Generate and add reserve button
        widget.addWidget(this.widgetFactory.buildSplitView(ReservationButtonsBinder.create(this.controller)));
    }
}
