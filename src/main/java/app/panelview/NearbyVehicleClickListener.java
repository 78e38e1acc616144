/*
 * Binds one nearby-vehicle row to a selection callback. create packs a VehicleSelectionListener
 * and the row's PanelControllerNearbyVehiclesItem into a listener. Each click passes both to
 * PanelControllerNearbyVehiclesItem.executeVehicleSelection and does not use the clicked view.
 */
package app.panelview;

import android.view.View;

final class NearbyVehicleClickListener implements View.OnClickListener
{

    public static View.OnClickListener create(VehicleSelectionListener vehicleselectionlistener, PanelControllerNearbyVehiclesItem panelcontrollernearbyvehiclesitem)
    {
        return new NearbyVehicleClickListener(vehicleselectionlistener, panelcontrollernearbyvehiclesitem);
    }

    @Override
    public final void onClick(View view)
    {
        PanelControllerNearbyVehiclesItem.executeVehicleSelection(listener, item);
    }

    private NearbyVehicleClickListener(VehicleSelectionListener vehicleselectionlistener, PanelControllerNearbyVehiclesItem panelcontrollernearbyvehiclesitem)
    {
        listener = vehicleselectionlistener;
        item = panelcontrollernearbyvehiclesitem;
    }

    /**
     * Both references are final and set at construction, so this listener always forwards the same
     * pair.
     */
    private final VehicleSelectionListener listener;
    private final PanelControllerNearbyVehiclesItem item;
}
