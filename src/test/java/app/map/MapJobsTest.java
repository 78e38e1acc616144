/*
 * Robolectric tests that drive the live map screen built by MapTestBase against the stub backend,
 * one test per job the map does for the user. Each test acts on the GoogleMap or the activity's
 * views and then pumps the main looper through waitFor or idle, because car lists, images and
 * routes arrive from worker threads. Markers are looked up by position through markerAt and not
 * kept from earlier calls. Since startApp registers the test on the fragment's event bus, onLogin
 * here and onCard in the base class collect events for the assertions.
 */
package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.UpdateFragment;
import app.cardview.CardFragment;
import app.global.LoginEvent;
import app.model.Car;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.sacoora.app.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest extends MapTestBase {
    /**
     * Volatile so a write by onLogin on whichever thread delivers the event is seen by the polling
     * loop in waitFor on the test thread.
     */
    private volatile boolean loggedIn;

    /**
     * Delivered because startApp registers this test on fragment.eventBus; only the nearby-button
     * test waits on it.
     */
    @Subscribe
    public void onLogin(LoginEvent event) {
        loggedIn = true;
    }

    /** Job 1: camera on the default location; the cars of the visible area are loaded and drawn. */
    @Test
    public void mapReadyCentersOnDefaultLocationAndShowsTheCarsOfTheVisibleArea() throws Exception {
        // Exact equality, so the default target and zoom must match these values to the last
        // digit.
        assertEquals(new LatLng(52.520008, 13.404954), map.getCameraPosition().target);
        assertEquals(11.5f, map.getCameraPosition().zoom, 0f);
        // markerAt waits until the marker appears, so these two calls also wait for the area's
        // cars to be loaded and drawn.
        markerAt(car(101).getPosition());
        markerAt(car(102).getPosition());
        // car 103 lies outside the visible bounds the request named
        assertEquals(2, fragment.spotOverlay.carManager.getCars().size());
        // One marker per loaded car, so no cluster forms at this zoom.
        assertEquals(2, map.getMarkers().size());
    }

    /** Job 2: markers appear once their images arrive, fade in, and fade out when their cars leave. */
    @Test
    public void markersFadeInAndFadeOutWhenTheirCarsLeaveTheArea() throws Exception {
        // Kept as a reference so the same marker can still be recognised after its car has left
        // the area.
        Marker old = markerAt(car(101).getPosition());
        // An alpha of exactly 1 marks the end of the fade-in.
        assertTrue(waitFor(() -> old.getAlpha() == 1f));

        // panning brings car 103 (another type, other images) in and takes 101 and 102 out
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.58, 13.26), 11.5f));
        // The marker is still on the map while its alpha drops, so it is removed only after
        // fading, not at once.
        assertTrue(waitFor(() -> old.getAlpha() < 1f && map.getMarkers().contains(old)));
        Marker added = markerAt(new LatLng(52.56, 13.3));
        // A fresh marker starts partly transparent and fades in.
        assertTrue(added.getAlpha() < 1f);
        // A count of 1 holds only once the old marker has finished fading out and been removed.
        assertTrue(waitFor(() -> added.getAlpha() == 1f && map.getMarkers().size() == 1));
        assertFalse(map.getMarkers().contains(old));
    }

    /** Job 3: cars of one type close together on screen join; a tap on the cluster zooms to them. */
    @Test
    public void nearbyCarsClusterAndTappingTheClusterZoomsToThem() throws Exception {
        // Waiting for one marker ensures the cars are loaded before the zoom-out merges them.
        markerAt(car(101).getPosition());
        // At zoom 5 cars 101 and 102 fall close together on screen.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.52, 13.4), 5f));
        LatLng a = car(101).getPosition();
        LatLng b = car(102).getPosition();
        // The cluster marker sits at the midpoint of its members: the average of their latitudes
        // and the average of their longitudes.
        Marker cluster = markerAt(new LatLng((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2));
        // car 103 is of another type and keeps its own marker
        markerAt(car(103).getPosition());
        // Two markers remain: the cluster of 101 and 102, and car 103 on its own.
        assertTrue(waitFor(() -> map.getMarkers().size() == 2));

        // performMarkerClick returns true when the map's click listener consumed the tap.
        assertTrue(map.performMarkerClick(cluster));
        // Lets the camera move to the cluster's bounds run.
        idle(100);
        assertTrue(map.getCameraPosition().zoom > 13f);
        LatLngBounds visible = map.getProjection().getVisibleRegion().latLngBounds;
        assertTrue(visible.contains(a) && visible.contains(b));
        // Zoomed to the cluster's members only, so car 103 falls outside the new view.
        assertFalse(visible.contains(car(103).getPosition()));
    }

    /** Job 4: a tap on a car marker opens its card and moves the camera to the car. */
    @Test
    public void tappingACarMarkerOpensItsCardAndMovesTheCameraToIt() throws Exception {
        Car car = car(102);
        assertTrue(map.performMarkerClick(markerAt(car.getPosition())));
        // Several card events may arrive, and the earliest may carry no model yet, so the wait
        // checks the latest one.
        assertTrue(waitFor(() -> !cards.isEmpty() && cards.get(cards.size() - 1).model != null));
        assertEquals(102, (int) cards.get(cards.size() - 1).model.getCar().getCarId());
        // 700 ms lets the camera animation towards the car finish before its target is read.
        idle(700);
        assertEquals(car.getPosition(), map.getCameraPosition().target);
        assertEquals(17f, map.getCameraPosition().zoom, 0f);
    }

    /** Job 5: locate-me brings the camera back to the user; nearby opens the nearby panel. */
    @Test
    public void locateMeMovesToTheUserAndNearbyOpensTheNearbyPanel() throws Exception {
        // The first location fix alone moves the camera to the user.
        LatLng user = userAt(52.5235, 13.411);
        idle(700);
        assertEquals(user, map.getCameraPosition().target);

        // Moves away first so the locate button has to bring the camera back.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.4, 13.2), 12f));
        activity.findViewById(R.id.nav_button_locate).performClick();
        idle(700);
        assertEquals(user, map.getCameraPosition().target);

        View nearby = activity.findViewById(R.id.nav_button_nearby);
        assertEquals(View.VISIBLE, nearby.getVisibility());
        // The nearby caption must fit on a single line.
        assertEquals(1, ((TextView) nearby).getLayout().getLineCount());
        nearby.performClick();
        idle(500);
        // The vehicle list exists only once the nearby panel has opened.
        assertNotNull(activity.findViewById(R.id.vehicle_list));
    }

    /** Job 5: the nearby button hides while a card other than the free-car card is shown. */
    @Test
    public void nearbyButtonShowsOnlyWithNoCardOrTheFreeCarCard() throws Exception {
        // Logs in straight through the request; the LoginEvent on the bus marks that it finished.
        new app.communication.requests.LoginRequest().send("anna@example.com", "secret1");
        assertTrue(waitFor(() -> loggedIn));
        View nearby = activity.findViewById(R.id.nav_button_nearby);
        map.performMarkerClick(markerAt(car(101).getPosition()));
        // The card is taken as shown once its latest event carries a controller.
        assertTrue(waitFor(() -> !cards.isEmpty() && cards.get(cards.size() - 1).controller != null));
        assertEquals(View.VISIBLE, nearby.getVisibility());
        idle(500);
        // Reserving switches the card away from the free-car card, which hides the nearby button.
        tap(R.string.card_car_free_button_reserve);
        assertTrue(waitFor(() -> nearby.getVisibility() == View.GONE));
        ((CardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.placeholder_card)).onClose();
        idle(500);
        assertEquals(View.VISIBLE, nearby.getVisibility());
    }

    /** Job 6: the map is padded above the open card; it reports itself loaded. */
    @Test
    public void mapIsPaddedAboveTheCardAndReportsItselfLoaded() throws Exception {
        // The card fragment is looked up before the tap; the same instance is then asked for its
        // height.
        CardFragment card = (CardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.placeholder_card);
        map.performMarkerClick(markerAt(car(101).getPosition()));
        // The map's fourth padding value must equal the card's height, and that height must
        // already be measured and above zero.
        assertTrue(waitFor(() -> card.getCardHeight() > 0 && map.getPadding()[3] == card.getCardHeight()));

        assertTrue(fragment.isMapLoaded());
        // Seven seconds later the background slot still holds no UpdateFragment.
        idle(7000);
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.placeholder_background) instanceof UpdateFragment);
    }

    /** Job 7: the territory is drawn as an inverted fill with a cut-out, plus its contour. */
    @Test
    public void territoriesAreDrawnAsPolygonsWithCutOuts() throws Exception {
        // Three polygons are expected, and the next three lines rely on the order in which they
        // were added.
        assertTrue(waitFor(() -> map.getPolygons().size() == 3));
        Polygon cutOut = map.getPolygons().get(0);
        Polygon world = map.getPolygons().get(1);
        Polygon contour = map.getPolygons().get(2);
        // the world is shaded except the territory, whose own cut-out is shaded again
        assertEquals(14, world.getPoints().size());
        assertEquals(1, world.getHoles().size());
        assertTrue(world.getHoles().get(0).contains(new LatLng(52.54, 13.43)));
        assertTrue(cutOut.getPoints().contains(new LatLng(52.53, 13.425)));
        assertTrue(contour.getPoints().contains(new LatLng(52.54, 13.43)));
        assertEquals(6f, contour.getStrokeWidth(), 0f);
        // the cut-out is outlined too, as a hole of the contour
        assertEquals(1, contour.getHoles().size());
        assertTrue(contour.getHoles().get(0).contains(new LatLng(52.53, 13.425)));
    }

    /** Closing the map screen lets go of the map and of the controllers drawing on it. */
    @Test
    public void closingTheMapScreenReleasesTheMapAndItsControllers() throws Exception {
        // References are taken before removal, since the assertions afterwards check that they
        // were unregistered.
        MapController controller = fragment.spotOverlay;
        RoutePathController route = fragment.routePath;
        assertTrue(fragment.eventBus.isRegistered(route));
        // commitNow runs the removal at once, so the checks below see the fragment already gone.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertFalse(fragment.eventBus.isRegistered(controller));
        assertFalse(fragment.eventBus.isRegistered(route));

        // a map screen closed before its map is ready sets up no map
        MapFragment early = new MapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.placeholder_background, early).commitNow();
        activity.getSupportFragmentManager().beginTransaction().remove(early).commitNow();
        idle(100);
        // A fragment removed before its map arrived keeps googleMap null.
        assertNull(early.googleMap);
    }

    /** Job 8: a walking route runs from the user to the selected car and goes when the card closes. */
    @Test
    public void walkingRouteIsDrawnToTheSelectedCarAndClearedWithTheCard() throws Exception {
        // The user's position is set before the tap so the route starts from it.
        LatLng user = userAt(52.515, 13.39);
        Car car = car(101);
        map.performMarkerClick(markerAt(car.getPosition()));
        assertTrue(waitFor(() -> map.getPolylines().size() == 1));
        Polyline route = map.getPolylines().get(0);
        List<LatLng> points = route.getPoints();
        assertEquals(user, points.get(0));
        assertEquals(car.getPosition(), points.get(points.size() - 1));
        // More than three points show the route follows the directions reply rather than a
        // straight line.
        assertTrue(points.size() > 3);

        ((CardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.placeholder_card)).onClose();
        // Closing the card removes the route line.
        assertTrue(waitFor(() -> map.getPolylines().isEmpty()));
    }

    /**
     * Finds the view showing the caption, then climbs to its first clickable ancestor, since the
     * text may sit inside a clickable container; the final idle lets the click's effects run.
     */
    private void tap(int captionRes) throws InterruptedException {
        String caption = activity.getString(captionRes);
        View button = findText(activity.getWindow().getDecorView(), caption);
        assertNotNull(caption, button);
        while (!button.isClickable()) {
            button = (View) button.getParent();
        }
        button.performClick();
        idle(500);
    }

    /**
     * Depth-first search that returns the first TextView in child order whose text equals the
     * given string; contentEquals also compares styled text. Returns null when nothing matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
