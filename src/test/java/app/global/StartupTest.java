/*
 * Checks what application start-up sets up, with the backend started once for the class before any
 * test runs. It asserts that the dependency component and the image loader exist, then waits for
 * the start-up request to fill in the active vehicle type. Finally it registers on the session bus
 * and counts the TickEvents delivered during one simulated second.
 */
package app.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.CarSharingApplication;
import app.TestWait;
import app.di.AppModule;

import backend.Backend;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.TimeUnit;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * Copy-on-write, because onTick adds to the list while the test reads its size.
     */
    private final List<TickEvent> ticks = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        // up before the application starts, which sends the start-up requests
        Backend.start(8089);
    }

    @AfterClass
    public static void stopBackend() {
        // Stopped once, after all tests of the class have run.
        Backend.stop();
    }

    @Subscribe
    public void onTick(TickEvent event) {
        ticks.add(event);
    }

    @Test
    public void startUpWiresTheManagersStartsTheTimerAndLoadsTheStartData() throws Exception {
        // The component already exists before the test touches anything, so start-up itself
        // created it.
        assertNotNull(AppModule.getComponent());
        assertTrue(ImageLoader.getInstance().isInited());

        // the start-up data request fills the car cache's vehicle types (no retry needed)
        CarManager cars = CarSharingApplication.getDataCache();
        assertTrue(TestWait.until(() -> cars.getActiveVehicleType() != null));
        // "E-Scooter" is the title the backend returns for the active type.
        assertEquals("E-Scooter", cars.getActiveVehicleType().title);

        // the session manager got its bus, and the tick timer is running on it
        CarSharingApplication.getUserSession().eventBus.register(this);
        // One second of main-looper time. At one tick per 500 ms, at least two ticks must arrive.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(ticks.size() >= 2);
    }
}
