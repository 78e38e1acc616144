/*
 * Base for tests that need the Backend server and a log of bus events. Before each test it grants
 * the main screen's permissions, starts Backend on port 8089 and subscribes to the session's event
 * bus; after each test it unsubscribes and stops the backend. The recorded events feed count, last
 * and await, which subclasses use to wait for asynchronous replies instead of sleeping.
 */
package app.global;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import app.CarSharingApplication;
import app.TestWait;
import app.communication.requests.LoginRequest;

import backend.Backend;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stub backend and records everything posted on the app's bus.
 */
public abstract class GlobalTestBase {

    /**
     * Copy-on-write, because the posting thread may add events while the test thread iterates over
     * them in count and last.
     */
    protected final List<Object> events = new CopyOnWriteArrayList<>();
    protected EventBus bus;

    @Before
    public void startBackend() throws Exception {
        // the main screen's features ask for these
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Backend.start(8089);
        // This is the session's own bus, and subclasses post on it too.
        bus = CarSharingApplication.getUserSession().eventBus;
        bus.register(this);
    }

    @After
    public void stopBackend() {
        bus.unregister(this);
        Backend.stop();
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    protected int count(Class<?> type) {
        int n = 0;
        for (Object event : events) {
            if (type.isInstance(event)) n++;
        }
        return n;
    }

    /**
     * Returns the most recently recorded instance of the type, or null if there is none.
     */
    protected <T> T last(Class<T> type) {
        T found = null;
        for (Object event : events) {
            if (type.isInstance(event)) found = type.cast(event);
        }
        return found;
    }

    /**
     * Fails with "no <SimpleName>" when TestWait.until gives up. Callers clear events first when
     * an earlier event of the same type must not satisfy the wait.
     */
    protected void await(Class<?> type) throws InterruptedException {
        assertTrue("no " + type.getSimpleName(), TestWait.until(() -> count(type) > 0));
    }

    /**
     * Returns only after a LoginEvent. A login that fails posts no LoginEvent, so it fails here.
     */
    protected void logIn() throws InterruptedException {
        new LoginRequest().send("anna@example.com", "secret1");
        await(LoginEvent.class);
    }
}
