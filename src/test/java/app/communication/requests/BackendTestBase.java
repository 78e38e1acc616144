/*
 * Gives every backend test a running stub server and a record of all events posted on the request
 * bus. Before each test it starts the backend and subscribes the test object to the bus; after
 * each test it undoes both in reverse order. Tests call send with an action and an event type: the
 * record is cleared, the action runs, and the call polls until a matching event shows up. find and
 * await read only that record, so each lookup sees only what the latest send caused.
 */
package app.communication.requests;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.TestWait;
import app.global.LoginEvent;

import backend.Backend;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;

/**
 * Starts the stub backend on the port the url settings name and records everything posted on the
 * app's bus.
 */
public abstract class BackendTestBase {

    /**
     * Events can be delivered on whatever thread posts them while the test thread iterates in
     * find, so the list has to allow adding during iteration.
     */
    protected final List<Object> events = new CopyOnWriteArrayList<>();
    protected EventBus bus;

    @Before
    public void startBackend() throws Exception {
        Backend.start(8089);
        // A new request object is used only to reach the bus that requests post to, so the test
        // hears exactly what the requests publish.
        bus = new AccountRequest().eventBus;
        // Subclasses inherit this registration, so their own @Subscribe methods are registered
        // too.
        bus.register(this);
    }

    @After
    public void stopBackend() {
        // Unregistering first means no event from a request still in flight reaches a test that
        // has already finished.
        bus.unregister(this);
        Backend.stop();
    }

    /**
     * Subscribing to Object records every event type that is posted.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /** Runs the action and waits for the first event of the type it causes. */
    protected <T> T send(Runnable action, final Class<T> type) throws InterruptedException {
        // find returns the first match, so an old event of the same type would be returned instead
        // of the new one if the record were not cleared.
        events.clear();
        action.run();
        return await(type);
    }

    /** Waits for an event of the type, among those recorded since the last send. */
    protected <T> T await(final Class<T> type) throws InterruptedException {
        // The message names the missing type when the wait gives up.
        assertTrue("no " + type.getSimpleName(), TestWait.until(() -> find(type) != null));
        return find(type);
    }

    /**
     * Returns the earliest recorded match, or null if none has arrived yet; it never waits.
     */
    protected <T> T find(Class<T> type) {
        for (Object event : events) {
            if (type.isInstance(event)) return type.cast(event);
        }
        return null;
    }

    protected void logIn() throws InterruptedException {
        // Signs in the stub's first user; a missing LoginEvent fails the test here.
        assertNotNull(send(() -> new LoginRequest().send("anna@example.com", "secret1"), LoginEvent.class));
    }
}
