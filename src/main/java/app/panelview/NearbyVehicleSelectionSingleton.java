/*
 * A single, eagerly created VehicleSelectionListener that forwards every selected Car to the
 * static PanelControllerNearbyVehicles.onVehicleSelected, so every caller of getInstance reaches
 * the same handler.
 */
package app.panelview;

import app.model.Car;

final class NearbyVehicleSelectionSingleton implements VehicleSelectionListener
{

    private static final NearbyVehicleSelectionSingleton instance = new NearbyVehicleSelectionSingleton();

    public static VehicleSelectionListener getInstance()
    {
        return instance;
    }

    @Override
    public final void onVehicleSelected(Car car)
    {
        PanelControllerNearbyVehicles.onVehicleSelected(car);
    }

    private NearbyVehicleSelectionSingleton()
    {
    }

}
