/*
 * Tests LocationDataProvider, reached through a new TrackingManager, together with the main screen
 * and the Backend server. The first test waits for territories and spots and injects a GPS
 * position. It then checks the stored user position, territory membership, and distance and reach
 * for cached cars, and finally that pausing removes the location listeners. The other tests cover
 * distance formatting, the case with no known position, and a failed territory load being retried
 * after 3 seconds.
 */
package app.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import app.CarSharingApplication;
import app.MainActivity;
import app.TestWait;
import app.communication.requests.CarRequest;
import app.communication.reservations.TerritoryListResponse;

import backend.Backend;

import com.google.android.gms.maps.model.LatLng;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocationDataTest extends GlobalTestBase {

    /**
     * Package-private so that TrackingTest can reuse it. It sets only the wall-clock time, with no
     * elapsed-realtime stamp.
     */
    static Location at(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void territoriesSpotsAndTheUserPositionAreKeptWhileTheMainScreenRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        LocationDataProvider locations = new TrackingManager().locationDataProvider;
        await(TerritoriesLoadedEvent.class);
        await(SpotUpdatedEvent.class);
        assertFalse(locations.getTerritories().isEmpty());

        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(at(52.5210, 13.4060));
        ShadowLooper.idleMainLooper();
        // A tolerance of 1e-9 makes the comparison exact for practical purposes, so the stored
        // latitude must be the reported one.
        assertEquals(52.5210, locations.getUserLocation().latitude, 1e-9);
        assertTrue(locations.isUserInTerritory());

        CarManager cars = CarSharingApplication.getDataCache();
        new CarRequest().requestNearby(locations.getUserLocation());
        new CarRequest().requestById(103, false);
        assertTrue(TestWait.until(() -> cars.getCar(101) != null && cars.getCar(103) != null));
        // Car 101 is about 130 m away, within 2 m. Car 101 is in reach and car 103 is not, so the
        // reach limit lies between their two distances.
        assertEquals(130, locations.distanceTo(cars.getCar(101).getPosition()), 2);
        assertTrue(locations.isCarInReach(cars.getCar(101)));
        assertFalse(locations.isCarInReach(cars.getCar(103)));

        screen.pause();
        // After pause no location listener may remain registered with the manager.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void distancesAreFormattedAndUnknownPositionsGiveNoDistance() {
        // null gives "- m". Below 1000 the value is shown in whole meters with no space. From
        // there on it is shown in kilometers, rounded half up: 1499 gives 1km and 1500 gives 2km.
        assertEquals("- m", LocationDataProvider.formatDistance(null));
        assertEquals("999m", LocationDataProvider.formatDistance(999));
        assertEquals("1km", LocationDataProvider.formatDistance(1499));
        assertEquals("2km", LocationDataProvider.formatDistance(1500));
        LocationDataProvider locations = new TrackingManager().locationDataProvider;
        // A provider that has had no position yet returns null from distanceTo instead of a
        // number.
        assertNull(locations.distanceTo(new LatLng(52.52, 13.405)));
        assertFalse(locations.isCarInReach(null));
    }

    @Test
    public void failedTerritoryLoadIsRetriedAfter3Seconds() throws Exception {
        Backend.stop();
        LocationDataProvider locations = new TrackingManager().locationDataProvider;
        // The stopped backend makes the first load fail. The failed response is still posted, and
        // the territories stay empty.
        await(TerritoryListResponse.class);
        assertTrue(locations.getTerritories().isEmpty());

        Backend.start(8089);
        assertTrue(TestWait.until(() -> {
            // Each poll moves the looper 3 seconds ahead, so the scheduled retry runs against the
            // restarted backend.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            return !locations.getTerritories().isEmpty();
        }));
    }
}
