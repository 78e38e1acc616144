/*
 * Checks that the user's position is posted to the backend only once a position is known, and that
 * sending goes on after the main screen is paused and stopped. The backend keeps the last tracking
 * body, and the test searches it for the latitude and longitude.
 */
package app.global;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import app.MainActivity;
import app.TestWait;

import backend.Backend;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest extends GlobalTestBase {

    @Test
    public void theUserPositionIsSentEveryMinuteOnceKnown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // resumed: tracking started, but with no position nothing is sent
        Thread.sleep(300);
        assertNull(Backend.lastTracking());

        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(LocationDataTest.at(52.5210, 13.4060));
        // the sending goes on in the background, also when the main screen is no longer shown
        screen.pause().stop();
        // Moves the main looper one minute ahead, which is the send interval, then waits in real
        // time for the background send to reach the backend.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(TestWait.until(() -> Backend.lastTracking() != null));
        // The coordinates are sent as quoted strings without trailing zeros, so 52.5210 becomes
        // "52.521".
        assertTrue(Backend.lastTracking().contains("\"lat\":\"52.521\""));
        assertTrue(Backend.lastTracking().contains("\"lon\":\"13.406\""));
    }
}
