/*
 * Tests that the territory feature hands location watching to UserLocationService when the main
 * screen goes to the background during a reservation, and that the service vibrates once a GPS
 * position outside every territory arrives. Positions are injected through the shadow
 * LocationManager, and the main looper is drained so that listeners receive them. The test
 * registers on the app's event bus to learn when the territories have loaded. The second test
 * covers two further cases: with no reservation the service stays silent, and with location
 * refused no service starts and the feature is not shown.
 */
package app.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.os.Vibrator;

import app.MainActivity;
import app.TestWait;
import app.global.TerritoriesLoadedEvent;
import app.map.UserLocationService;

import backend.Backend;

import org.greenrobot.eventbus.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InsideBusinessTerritoryFeatureTest {

    /**
     * The Robolectric application, which every helper uses for permission, service and
     * system-service shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Set by onTerritories. The first test polls it, so the position injected afterwards is
     * checked against territories that have already loaded.
     */
    private boolean territoriesLoaded;

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Subscribe
    public void onTerritories(TerritoriesLoadedEvent event) {
        territoriesLoaded = true;
    }

    /** The device reports a GPS position. */
    private void at(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Both the wall-clock time and the elapsed-realtime time are stamped, so the position
        // carries a current time in both clocks.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Delivers the position to the listeners now, instead of leaving it queued on the main
        // looper.
        ShadowLooper.idleMainLooper();
    }

    /** Starts the service the feature asked for and feeds it a GPS position outside every territory. */
    private boolean alertsOnAnUpdate(Intent started) {
        // Creates the service from the intent the activity issued and calls onStartCommand once,
        // with flags 0 and startId 1, before any position arrives.
        Robolectric.buildService(UserLocationService.class, started).create().startCommand(0, 1);
        at(48.1, 11.5);
        // The result is whether the vibrator is running right after this single position.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    private void grantLocationAndNetwork() {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.VIBRATE);
    }

    @Test
    public void withPermissionsTheServiceRunsAlertsOutsideTheTerritoryWhileReservedAndStopsWhenHidden() throws Exception {
        Backend.start(8089);
        // The bus is reached through a CallFeature instance. Registering here lets onTerritories
        // record the territory load.
        new CallFeature().eventBus.register(this);
        grantLocationAndNetwork();
        // Stores reservation id 7 before the activity starts, so the screen comes up with a
        // current reservation.
        app.getSharedPreferences("com.sacoora.app", 0).edit().putLong("car.reservation.current.id", 7).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The main screen last saw the user inside the territory, then went to the background.
        assertTrue(TestWait.until(() -> territoriesLoaded));
        // Reported while the screen is still resumed, so this is the last position the main screen
        // saw.
        at(52.52, 13.40);
        // Pausing the screen is what starts the service, and getNextStartedService then returns
        // its intent.
        controller.pause();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UserLocationService.class.getName(), started.getComponent().getClassName());
        assertTrue(alertsOnAnUpdate(started));

        // Destroying the activity stops the service, which shows up as the next stopped-service
        // intent.
        controller.stop().destroy();
        assertEquals(UserLocationService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void noAlertWithoutAReservationAndNoServiceWhenPermissionsAreRefused() {
        grantLocationAndNetwork();
        Robolectric.buildActivity(MainActivity.class).setup();
        // No reservation id is stored here, so the service receives a position outside every
        // territory and still does not vibrate.
        assertFalse(alertsOnAnUpdate(shadowOf(app).getNextStartedService()));

        // Only fine location is denied; coarse location stays granted from
        // grantLocationAndNetwork.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity refused = Robolectric.buildActivity(MainActivity.class).setup().get();
        InsideBusinessTerritoryFeature feature = null;
        for (android.support.v4.app.Fragment fragment : refused.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InsideBusinessTerritoryFeature) feature = (InsideBusinessTerritoryFeature) fragment;
        }
        // The values -1, -1 and 0 are PERMISSION_DENIED, DENIED and GRANTED for
        // LOCATION_PERMISSIONS in order. With that result no service starts and shown stays false.
        feature.onRequestPermissionsResult(0, TerritoryPermissions.LOCATION_PERMISSIONS,
                new int[]{-1, -1, 0});
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(feature.shown);
    }
}
