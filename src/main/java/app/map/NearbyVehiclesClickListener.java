/*
 * Click listener for the nearby button: each tap posts a show event wrapping a new nearby-vehicles
 * panel controller on the widget's event bus.
 */
package app.map;

import android.view.View;

import app.panelview.PanelControllerNearbyVehicles;
import app.panelview.PanelFragment.EventShow;

final class NearbyVehiclesClickListener implements View.OnClickListener {

    private final MapWidgetSearchNavigation navigation;

    private NearbyVehiclesClickListener(MapWidgetSearchNavigation navigation) {
        this.navigation = navigation;
    }

    public static View.OnClickListener create(MapWidgetSearchNavigation navigation) {
        return new NearbyVehiclesClickListener(navigation);
    }

    @Override
    public final void onClick(View view) {

        // show the nearby vehicles panel
        EventShow e = new EventShow(new PanelControllerNearbyVehicles());
        // The bus is read from the widget at click time, so it must be injected before the first
        // tap.
        navigation.eventBus.post(e);
    }
}
