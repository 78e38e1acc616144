// Stand-in for the smart-location library (own code, only the members the app calls): location
// updates come from android.location.LocationManager. One update stream per application context;
// stop() ends the one started by an earlier with(context).location().start(...).
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import io.nlopez.smartlocation.location.config.LocationAccuracy;
import io.nlopez.smartlocation.location.config.LocationParams;

import java.util.HashMap;
import java.util.Map;

public final class SmartLocation {
    private static final Map<Context, LocationListener> RUNNING = new HashMap<>();

    private final Context context;

    private SmartLocation(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        return new LocationControl(context);
    }

    public static final class LocationControl {
        private final Context context;
        private LocationParams params = new LocationParams.Builder().build();

        LocationControl(Context context) {
            this.context = context;
        }

        public LocationControl config(LocationParams params) {
            this.params = params;
            return this;
        }

        /**
         * Hands the last known position to the listener at once (if there is one), then every
         * update of the provider that matches the accuracy. Without location permission no update
         * arrives.
         */
        public void start(final OnLocationUpdatedListener listener) {
            stop();
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            String provider = params.getAccuracy() == LocationAccuracy.HIGH
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            LocationListener locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationUpdated(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            try {
                manager.requestLocationUpdates(provider, params.getInterval(), params.getDistance(),
                        locationListener, Looper.getMainLooper());
                synchronized (RUNNING) {
                    RUNNING.put(context, locationListener);
                }
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    listener.onLocationUpdated(last);
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission or no such provider: no updates.
            }
        }

        public void stop() {
            LocationListener running;
            synchronized (RUNNING) {
                running = RUNNING.remove(context);
            }
            if (running != null) {
                ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(running);
            }
        }
    }
}
