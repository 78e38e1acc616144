/*
 * Helpers shared by the panel and top-bar tests. They start the activity with a Play services
 * package and the location permission, find the panel and top-bar fragments by their placeholder
 * ids, and read the shown panel. They drive the shared main looper either for a fixed time or by
 * polling, and they make raw HTTP calls to the backend on port 8089 to set up drives outside the
 * app. Tests that use api, startRide or endRide must have started Backend first.
 */
package app.panelview;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.MainActivity;
import app.topbar.TopBarFragment;

import com.sacoora.app.R;

import backend.Backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: start the app, reach its panel host and top bar, let animations and replies run. */
public final class PanelSupport
{
    private PanelSupport() {}

    /** Starts the main screen on a device with Play services and the location permission. */
    public static MainActivity start()
    {
        // The package and permission are set before the activity is built, so its creation already
        // sees them.
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(services);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // setup() takes the activity through create, start, resume and visible, so fragments and
        // views exist when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static PanelFragment panel(MainActivity a)
    {
        return (PanelFragment) a.getSupportFragmentManager().findFragmentById(R.id.placeholder_panel);
    }

    public static TopBarFragment topBar(MainActivity a)
    {
        return (TopBarFragment) a.getSupportFragmentManager().findFragmentById(R.id.placeholder_topbar);
    }

    /**
     * Bar buttons are found by tag, not by id; an unknown tag gives null.
     */
    public static View barButton(MainActivity a, String tag) { return topBar(a).getView().findViewWithTag(tag); }

    /** The view of the panel shown now, or null. */
    public static View shown(MainActivity a)
    {
        PanelFragment p = panel(a);
        // Only the first child is read; an empty container means no panel is shown.
        return p.contentContainer.getChildCount() > 0 ? p.contentContainer.getChildAt(0) : null;
    }

    /**
     * Advances the paused main looper's clock by the given time and runs every task due within it,
     * such as animations and delayed posts.
     */
    public static void idle(long millis) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)); }

    /** Runs the main looper until the condition holds (at most ~5 s); replies come from worker threads. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException
    {
        // Up to 100 rounds of idling and then sleeping 50 ms, which is about 5 s. Idling runs the
        // tasks that worker threads posted to the main looper, and the condition is checked after
        // each idle, so a condition that already holds returns after the first round. On timeout
        // this returns false instead of throwing, so callers wrap it in assertTrue.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) { return true; }
            Thread.sleep(50);
        }
        return false;
    }

    /** Opens the main menu from the top bar (unless open) and clicks the entry with the given caption. */
    public static void clickMenuEntry(MainActivity a, int captionRes)
    {
        // Nothing is clicked when a panel is already shown, because the left button would close
        // it. The caller must make sure any shown panel is the menu.
        if (shown(a) == null) {
            barButton(a, "bar_button_left").performClick();
            idle(300);
        }
        ListView list = (ListView) shown(a).findViewById(R.id.button_list);
        String caption = a.getString(captionRes);
        // Every adapter row is scanned, headers included; rows without a caption view are skipped
        // by the null check. The first match is clicked on the freshly built row view, and the
        // loop returns after 300 ms of idling.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView label = (TextView) row.findViewById(R.id.caption);
            if (label != null && caption.contentEquals(label.getText())) {
                row.performClick();
                idle(300);
                return;
            }
        }
        // With no match the test fails, naming the caption that was looked for.
        throw new AssertionError("no menu entry " + caption);
    }

    /** One call to the stand-in backend, as another client of the service would make it. */
    public static JsonObject api(String method, String path, String body, String token) throws IOException
    {
        // getInputStream throws an IOException for an error status, so a failed call ends the test
        // instead of returning a body. The reply must be a JSON object.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8089/api/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) { c.setRequestProperty("Authorization", "Bearer " + token); }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Starts Anna's drive with car 101 on the backend; returns {token, reservation id}. */
    public static String[] startRide() throws IOException
    {
        // The order is required: login gives the token, begin gives the reservation id, and open
        // needs both. User id 1 is fixed in the paths.
        String token = api("POST", "users/login", "{\"email\":\"anna@example.com\",\"password\":\"secret1\"}", null)
            .get("accessToken").getAsString();
        String id = api("POST", "users/1/reservations/begin", "{\"carId\":101}", token).get("reservationId").getAsString();
        api("POST", "users/1/reservations/" + id + "/open", "{\"carId\":101}", token);
        // The token comes first and the id second, which is how endRide reads them as ride[0] and
        // ride[1].
        return new String[] {token, id};
    }

    /** Moves car 101 about 1.1 km and ends the drive. */
    public static void endRide(String[] ride) throws IOException
    {
        // The car is moved before the end call, so the finished drive has a distance.
        Backend.moveCar(101, 52.53, 13.405);
        api("PUT", "users/1/reservations/" + ride[1] + "/end", null, ride[0]);
    }
}
