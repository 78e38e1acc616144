/*
 * Orders Car objects by passing each comparison to PanelControllerNearbyVehicles.compareVehicles,
 * using the reference LatLng fixed in create. An element that is not a Car throws
 * ClassCastException at the cast.
 */
package app.panelview;

import app.model.Car;

import com.google.android.gms.maps.model.LatLng;

import java.util.Comparator;

final class NearbyVehicleComparator implements Comparator
{
    private final LatLng latLng;

    private NearbyVehicleComparator(LatLng l)
    {
        latLng = l;
    }

    public static Comparator create(LatLng latLng)
    {
        return new NearbyVehicleComparator(latLng);
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        return PanelControllerNearbyVehicles.compareVehicles(latLng, (Car) obj, (Car) obj1);
    }
}
