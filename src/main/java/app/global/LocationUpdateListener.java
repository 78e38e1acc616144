/*
 * Bridges SmartLocation updates into the provider: each fix is stored as the user location and
 * then broadcast as a LocationUpdateEvent.
 */
package app.global;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import io.nlopez.smartlocation.OnLocationUpdatedListener;

final class LocationUpdateListener implements OnLocationUpdatedListener {
    private final LocationDataProvider provider;

    private LocationUpdateListener(LocationDataProvider provider) {
        this.provider = provider;
    }

    public static OnLocationUpdatedListener create(LocationDataProvider provider) {
        return new LocationUpdateListener(provider);
    }

    @Override
    public final void onLocationUpdated(Location location) {
        if (location != null) {
            provider.userLocation = new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            // A null fix clears the stored position, so distance checks report no location until
            // the next fix.
            provider.userLocation = null;
        }

        // The event goes out for null fixes too.
        this.provider.eventBus.post(new LocationUpdateEvent(this.provider.userLocation));
    }
}
