/*
 * Started, not bound, Android service that registers two location listeners, network and GPS, when
 * created and removes them when destroyed. The listener objects are built in a field initializer,
 * before the constructor injects the context and location provider; this works because the
 * listeners read those fields only when a fix arrives. Each registration is attempted separately,
 * so a missing permission or provider for one still lets the other register.
 */
package app.map;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import app.di.AppModule;
import app.global.LocationDataProvider;

public class UserLocationService extends Service {

    /** Necessary dependencies. */
    protected Context context;
    protected LocationDataProvider locationProvider;

    /** Update listeners. */
    private UserLocationListener[] listeners = {
            new UserLocationListener(this, LocationManager.GPS_PROVIDER),
            new UserLocationListener(this, LocationManager.NETWORK_PROVIDER)};
    /**
     * Looked up lazily in onCreate; it stays null if onCreate never ran, which onDestroy checks
     * before removing listeners.
     */
    private LocationManager locationManager = null;

    public UserLocationService() {
        AppModule.getComponent().inject(this);
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public void onCreate() {
        Log.e("CAR_SHARING_LOCATION", "onCreate");
        Log.e("CAR_SHARING_LOCATION", "initializeLocationManager");
        if (locationManager == null) {
            locationManager = (LocationManager)
                    getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }

        try {
            // Updates arrive at most every 1000 ms and only after moving at least 10 m;
            // listeners[1] is the network listener, matching the array order above.
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    1000,
                    10,
                    listeners[1]);
        } catch (java.lang.SecurityException ex) {
            // A SecurityException means location permission is absent; it is logged and the GPS
            // request still follows.
            Log.i("CAR_SHARING_LOCATION", "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d("CAR_SHARING_LOCATION", "network provider does not exist, " + ex.getMessage());
        }
        try {
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    1000,
                    10,
                    listeners[0]);
        } catch (java.lang.SecurityException ex) {
            Log.i("CAR_SHARING_LOCATION", "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d("CAR_SHARING_LOCATION", "gps provider does not exist " + ex.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        Log.e("CAR_SHARING_LOCATION", "onDestroy");
        super.onDestroy();

        if (locationManager != null) {
            for (int i = 0; i < listeners.length; i++) {
                try {
                    // If neither fine nor coarse location permission is granted, the method
                    // returns on the first pass, before any listener is removed.
                    if (ActivityCompat
                            .checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat
                            .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {

                        return;
                    }
                    locationManager.removeUpdates(listeners[i]);
                } catch (Exception ex) {
                    // Failures are caught per listener, so one failed removal does not stop the
                    // next.
                    Log.i("CAR_SHARING_LOCATION", "fail to remove location listners, ignore", ex);
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("CAR_SHARING_LOCATION", "onStartCommand");
        super.onStartCommand(intent, flags, startId);

        // START_NOT_STICKY: if the system kills the service, it is not recreated until it is
        // started again.
        return Service.START_NOT_STICKY;
    }
}
