/*
 * Callback that takes one Car; NearbyVehicleClickListener and NearbyVehiclesAdapter carry it.
 */
package app.panelview;

import app.model.Car;

public interface VehicleSelectionListener
{
    public abstract void onVehicleSelected(Car car);
}
