/*
 * Location listener that keeps a copy of the latest fix and, on each one, vibrates the device when
 * a reservation is stored in shared preferences and the fix lies outside every territory from the
 * service's provider. The other callbacks only log.
 */
package app.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import app.model.Territory;

import com.google.android.gms.maps.model.LatLng;

import timber.log.Timber;

final class UserLocationListener implements LocationListener {

    private Location lastLocation;
    private UserLocationService service;

    public UserLocationListener(UserLocationService service, String provider) {
        this.service = service;
        Log.e("CAR_SHARING_LOCATION", "LocationListener " + provider);
        // Starts as an empty fix tagged with the provider name; later fixes are copied into this
        // same object by set.
        lastLocation = new Location(provider);
    }

    @Override
    public final void onLocationChanged(Location location) {
        Log.e("CAR_SHARING_LOCATION", "onLocationChanged: " + location);
        lastLocation.set(location);

        SharedPreferences sharedPreferences =
                service.getSharedPreferences("com.sacoora.app", Context.MODE_PRIVATE);
        // A reservation counts only when the id key exists and its stored value is above zero; a
        // stored 0 or negative id means none.
        boolean isReservation = sharedPreferences.contains("car.reservation.current.id")
                && sharedPreferences.getLong("car.reservation.current.id", -1) > 0;
        // The received fix is tested, as the main screen's position stops while it is paused.
        boolean inTerritory = false;
        // Territory matches are OR-ed together, so any one match is enough; with no territories
        // inTerritory stays false and a reservation always triggers the vibration.
        for (Territory territory : service.locationProvider.getTerritories()) {
            inTerritory |= territory.contains(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
        }
        if (isReservation && !inTerritory) {
            Vibrator v = (Vibrator) service.context.getSystemService(Context.VIBRATOR_SERVICE);
            // Pattern in milliseconds: no delay, vibrate 100, pause 100, vibrate 1000; repeat
            // index -1 plays it once.
            v.vibrate(new long[]{0, 100, 100, 1000}, -1);
        }
        Timber.d("update location; has reservation: " + isReservation);
    }

    @Override
    public final void onProviderDisabled(String provider) {
        Log.e("CAR_SHARING_LOCATION", "onProviderDisabled: " + provider);
    }

    @Override
    public final void onProviderEnabled(String provider) {
        Log.e("CAR_SHARING_LOCATION", "onProviderEnabled: " + provider);
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        Log.e("CAR_SHARING_LOCATION", "onStatusChanged: " + provider);
    }
}
