/*
 * Runs the app under Robolectric against the stub backend and records every bus event, so tests
 * can assert on controller changes and responses. Call prepare and then launch (or start for both)
 * before anything that reads activity, card or bus; stop undoes it. Car details come through the
 * app's data cache, asking the backend if needed. Views are found by walking the card's item
 * container, and taps first check that the target is shown, enabled and on screen. Time moves only
 * through idle, which advances the main looper's clock, so every UI step is followed by an idle.
 */
package app.cardview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.CarSharingApplication;
import app.MainActivity;
import app.TestWait;
import app.di.AppModule;
import app.communication.requests.LoginRequest;
import app.global.LoginEvent;
import app.model.Car;

import backend.Backend;

import com.sacoora.app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test helpers: start the app against the stub backend, record bus events, find and tap card views. */
public final class CardSupport {

    /**
     * Copy-on-write lets tests iterate over events while the subscriber keeps appending, even from
     * another thread, without a ConcurrentModificationException. Tests clear it to limit lookups
     * to later events.
     */
    final List<Object> events = new CopyOnWriteArrayList<>();
    EventBus bus;
    MainActivity activity;
    CardFragment card;

    /**
     * Every posted event is an Object, so this single subscriber receives all of them. That is
     * also why tests unregister it before asking whether a type has subscribers.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /** Starts the backend and the main screen; logs in first when asked. */
    CardSupport start(boolean loggedIn) throws Exception {
        return prepare(loggedIn).launch();
    }

    /** Starts the backend (device with Play services and location permission); logs in when asked. */
    CardSupport prepare(boolean loggedIn) throws Exception {
        // The stub backend listens on port 8089. The installed package and granted permissions
        // make the device look as the app expects before launch.
        Backend.start(8089);
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(services);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Injecting a throwaway CardFragment hands out the same EventBus the app's components get.
        // The recorder then hears the app's events.
        CardFragment probe = new CardFragment();
        AppModule.getComponent().inject(probe);
        bus = probe.eventBus;
        bus.register(this);
        if (loggedIn) {
            // The login is sent directly, and the method returns only once a LoginEvent was
            // recorded.
            new LoginRequest().send("anna@example.com", "secret1");
            assertTrue(TestWait.until(() -> find(LoginEvent.class) != null));
        }
        return this;
    }

    /** Opens the main screen. */
    CardSupport launch() {
        // setup runs the activity through its lifecycle. The card fragment is then taken from its
        // placeholder, and the idle lets posted work finish.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        card = (CardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.placeholder_card);
        idle(500);
        return this;
    }

    void stop() {
        // The null check covers a test that never reached prepare.
        if (bus != null) bus.unregister(this);
        Backend.stop();
    }

    /** The car as the app knows it, asking the backend first when it is not known yet. */
    Car car(int id) throws Exception {
        // A cache miss triggers a by-id request, and the method waits until the car is cached.
        // Later calls for the same id go straight to the cache.
        if (CarSharingApplication.getDataCache().getCar(id) == null) {
            new app.communication.requests.CarRequest().requestById(id, true);
            assertTrue(TestWait.until(() -> CarSharingApplication.getDataCache().getCar(id) != null));
        }
        return CarSharingApplication.getDataCache().getCar(id);
    }

    /** Shows the card for the car, as a tap on its map marker does. */
    void show(int carId) throws Exception {
        // Posting the event does what a map marker tap does. The idle lets the card build its
        // controller.
        new CardFragment.EventShowVehicle(car(carId)).post();
        idle(500);
    }

    /** The user's device reports this position. */
    void at(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // The clock is advanced before the fix is stamped, so its time and elapsed-realtime values
        // come from the advanced clock.
        idle(1100);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The shadow manager delivers the fix to the app's location listeners. The short idle lets
        // them run.
        shadowOf(manager).simulateLocation(location);
        idle(100);
    }

    /** True once the card has shown a controller of the type. */
    boolean seen(Class<?> type) {
        // Only EventCardControllerChanged events count. This reports any such change since the
        // last clear, not just the current one.
        for (Object event : events) {
            if (event instanceof CardFragment.EventCardControllerChanged
                    && ((CardFragment.EventCardControllerChanged) event).controller == type) return true;
        }
        return false;
    }

    <T> T find(Class<T> type) {
        for (Object event : events) {
            if (type.isInstance(event)) return type.cast(event);
        }
        return null;
    }

    <T> T last(Class<T> type) {
        T found = null;
        for (Object event : events) {
            if (type.isInstance(event)) found = type.cast(event);
        }
        return found;
    }

    /** Waits (at most ~5 s) until the card shows a controller of the type. */
    boolean waitForController(Class<?> type) throws InterruptedException {
        // The idle runs even when the wait timed out, so the caller's assertion sees a settled
        // card.
        boolean shown = TestWait.until(() -> controller() == type);
        idle(500);
        return shown;
    }

    /**
     * The class of the latest controller change. It is null both before any change and after the
     * card closes, when the change carries null.
     */
    Class<?> controller() {
        CardFragment.EventCardControllerChanged change = last(CardFragment.EventCardControllerChanged.class);
        return change != null ? change.controller : null;
    }

    boolean visible() {
        // Reads the card root's own visibility flag, not whether any part is on screen.
        return card.root.getVisibility() == View.VISIBLE;
    }

    /** All views of the type now in the card. */
    <T extends View> List<T> views(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(card.itemContainer, type, found);
        return found;
    }

    /** Taps the card button with this caption. */
    void tap(int captionRes) {
        // The first shown button whose caption matches is clicked. contentEquals compares the text
        // even when it is styled.
        String caption = activity.getString(captionRes);
        for (CardWidgetButton button : views(CardWidgetButton.class)) {
            if (button.isShown() && caption.contentEquals(button.caption.getText())) {
                // The enabled and on-screen checks make the test fail where a user could not tap.
                // With no match, an AssertionError names the caption.
                assertTrue(caption + " is disabled", button.isEnabled());
                assertTrue(caption + " has no room on screen", onScreen(button));
                button.performClick();
                idle(500);
                return;
            }
        }
        throw new AssertionError("no button " + caption);
    }

    /** Taps the n-th navigation button of the card header (BACK is 0 and CANCEL 1 on flow cards). */
    void tapNavigation(int index) {
        CardWidgetNavigationButton button = views(CardWidgetNavigationButton.class).get(index);
        // Whichever icon is visible counts as the button's face, and it must be on screen with a
        // drawable.
        ImageView icon = button.iconLeft.getVisibility() == View.VISIBLE ? button.iconLeft : button.iconRight;
        assertTrue("navigation button shows nothing", onScreen(icon) && icon.getDrawable() != null);
        button.performClick();
        idle(500);
    }

    boolean shows(String text) {
        // Matches the whole text of an on-screen TextView. Text that is only part of a view does
        // not count.
        for (TextView view : views(TextView.class)) {
            if (onScreen(view) && text.contentEquals(view.getText())) return true;
        }
        return false;
    }

    /** True when part of the view is on screen, with room to read or tap it. */
    static boolean onScreen(View view) {
        // getGlobalVisibleRect returns false when no part of the view is visible, for example when
        // it is clipped or scrolled away.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    static void idle(long millis) {
        // Advances the main looper's clock by this much and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Checks the view itself before its children, so a matching group comes before the matches
     * inside it.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), type, found);
        }
    }
}
