/*
 * Shared setup for map tests: starts the stub backend, drops the Glide instance left by a previous
 * test, makes Play services appear installed and grants fine location so the MapFragment gets a
 * map, then builds MainActivity and registers the test on the fragment's event bus. The helpers
 * all work by advancing the paused Robolectric main looper, mixed with real sleeps so worker
 * threads can deliver results. Subclasses add @Subscribe methods, which receive events because
 * startApp registers the test instance itself.
 */
package app.map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import app.MainActivity;
import app.cardview.CardFragment;
import app.model.Car;

import backend.Backend;

import com.bumptech.glide.manager.RequestManagerRetriever;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sacoora.app.R;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the stub backend and the main screen with Play services installed, so the map loads. */
public abstract class MapTestBase {
    protected MainActivity activity;
    protected MapFragment fragment;
    protected GoogleMap map;
    /**
     * Copy-on-write so events added during delivery can be read by the test while it polls.
     */
    protected final List<CardFragment.EventCardControllerChanged> cards = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onCard(CardFragment.EventCardControllerChanged event) {
        cards.add(event);
    }

    @Before
    public void startApp() throws Exception {
        // Every test uses port 8089, so stopBackend must run before the next test starts.
        Backend.start(8089);
        // Glide is a process-wide singleton: drop the one of the previous test, whose image jobs
        // were cut off with that test's main looper
        java.lang.reflect.Method tearDown = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // Clears the retriever's cached application manager too, so a new one is built for the new
        // activity.
        java.lang.reflect.Field manager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        manager.setAccessible(true);
        manager.set(RequestManagerRetriever.get(), null);
        // Installing a package named com.google.android.gms makes Play services look present on
        // the device.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // setup() drives the activity through create, start and resume.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.placeholder_background);
        // Lets the map-ready callback run so googleMap is set before it is read.
        idle(100);
        map = fragment.googleMap;
        fragment.eventBus.register(this);
    }

    @After
    public void stopBackend() {
        // Frees the port for the next test's Backend.start.
        Backend.stop();
    }

    static void idle(long millis) {
        // Advances the main looper's clock by the given time and runs every task due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (at most ~5 s); replies come from worker threads. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms of looper time plus 20 ms of real sleep give up after about 5 s of
        // each; the condition is checked after each idle, so tasks queued by worker threads run
        // first.
        for (int i = 0; i < 250; i++) {
            idle(20);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The car as the map knows it, waiting for the area's cars to arrive. */
    Car car(int id) throws InterruptedException {
        // The failure message names the car id.
        assertTrue("no car " + id, waitFor(() -> fragment.spotOverlay.carManager.getCar(id) != null));
        return fragment.spotOverlay.carManager.getCar(id);
    }

    /** The marker drawn at the position, waiting for it to appear. */
    Marker markerAt(LatLng position) throws InterruptedException {
        assertTrue("no marker at " + position, waitFor(() -> find(position) != null));
        // Searches again after the wait and returns the first marker near the position.
        return find(position);
    }

    Marker find(LatLng position) {
        for (Marker marker : map.getMarkers()) {
            if (near(marker.getPosition(), position)) {
                return marker;
            }
        }
        return null;
    }

    static boolean near(LatLng a, LatLng b) {
        // Within 1e-5 degrees on both axes, about a metre in latitude, which absorbs rounding in
        // marker positions.
        return Math.abs(a.latitude - b.latitude) < 1e-5 && Math.abs(a.longitude - b.longitude) < 1e-5;
    }

    /** The user's device reports this position. */
    LatLng userAt(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(1);
        // Both timestamps are set to now so the fix carries current time.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        // Delivers the fix to the location listeners registered with the LocationManager.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle(100);
        return new LatLng(lat, lon);
    }
}
