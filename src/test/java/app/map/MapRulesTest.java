/*
 * Tests for single rules of the map code, run against the live fragment set up by MapTestBase:
 * which markers cluster, how far around the view cars get markers, how directions replies become a
 * path, that a failed route is not requested over and over, and that a marker without any image
 * gets no graphic. Route results are collected from the bus through onPath, since RouteParser
 * reports them as PathReceivedEvent.
 */
package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.model.Car;

import backend.Backend;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapRulesTest extends MapTestBase {
    /**
     * Filled by onPath in arrival order; the route tests compare its size before and after an
     * action.
     */
    private final List<PathReceivedEvent> paths = new ArrayList<>();

    @Subscribe
    public void onPath(PathReceivedEvent event) {
        paths.add(event);
    }

    /**
     * Builds a marker from a car parsed from JSON; state 0 is the free state used here, and the
     * fuel level is fixed because the rules tested do not depend on it.
     */
    private static CarMarker marker(int id, int type, int state, double lat, double lon) throws Exception {
        return new CarMarker(Car.fromJson(new JSONObject().put("carId", id).put("vehicleTypeId", type)
                .put("reservationState", state).put("lat", lat).put("lon", lon).put("fuelLevel", 50)));
    }

    /** Only free cars of one type in one screen cell join; busy cars, other types and far cars stay apart. */
    @Test
    public void onlyFreeCarsOfOneTypeInOneCellCluster() throws Exception {
        // Waits until the car manager has an active vehicle type before clustering is called
        // directly.
        assertTrue(waitFor(() -> fragment.spotOverlay.carManager.getActiveVehicleType() != null));
        List<MapMarker> markers = new ArrayList<>();
        // Cars 1 and 2 are free, of type 1 and at the same point; car 3 is of state 2, car 4 of
        // type 2 and car 5 farther east, so only 1 and 2 may join.
        markers.add(marker(1, 1, 0, 52.52, 13.40));
        markers.add(marker(2, 1, 0, 52.52, 13.40));
        markers.add(marker(3, 1, 2, 52.52, 13.40));
        markers.add(marker(4, 2, 0, 52.52, 13.40));
        markers.add(marker(5, 1, 0, 52.52, 13.45));

        List<MapMarker> shown = fragment.spotOverlay.markerManager.clusterMarkers(markers, map);
        // Four shown: the cluster of 1 and 2, plus cars 3, 4 and 5 on their own.
        assertEquals(4, shown.size());
        int clusters = 0;
        for (MapMarker m : shown) {
            if (m instanceof ClusterMarker) {
                clusters++;
                // The key joins the member car ids; the label gives the vehicle type and the
                // count.
                assertEquals("cluster_car_1_car_2", m.getKey());
                assertEquals("vehicle_1_count_2", m.getLabel());
            }
        }
        assertEquals(1, clusters);
    }

    /** Cars get markers within 1.5 times the visible region around its centre, not beyond. */
    @Test
    public void carsGetMarkersOnlyWithinOneAndAHalfTimesTheVisibleRegion() throws Exception {
        // At zoom 5 the visible area takes in all three cars, so the manager loads them.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.52, 13.4), 5f));
        assertTrue(waitFor(() -> fragment.spotOverlay.carManager.getCars().size() == 3));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.52, 13.405), 11.5f));
        // car 103 is just off screen at this zoom, but inside the larger box
        assertFalse(map.getProjection().getVisibleRegion().latLngBounds.contains(car(103).getPosition()));
        List<MapMarker> near = new ArrayList<>();
        // onMarkersRequested fills the given list with the markers for the current view.
        fragment.spotOverlay.onMarkersRequested(near);
        assertEquals(3, near.size());

        // One zoom step halves the visible span, so the 1.5 times box around the same centre no
        // longer reaches car 103.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.52, 13.405), 12.5f));
        near.clear();
        fragment.spotOverlay.onMarkersRequested(near);
        assertEquals(2, near.size());
    }

    /** Directions replies are decoded step by step into one path; an unreadable reply gives an empty path. */
    @Test
    public void directionsRepliesAreDecodedIntoOnePath() throws Exception {
        String reply = "{\"status\":\"OK\",\"routes\":[{\"legs\":[{\"steps\":["
                + "{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC\"}},{\"polyline\":{\"points\":\"_mqNvxq`@\"}}]}]}]}";
        // The parsed path is delivered as a PathReceivedEvent, which onPath collects.
        new RouteParser().execute(reply);
        assertTrue(waitFor(() -> paths.size() == 1));
        List<LatLng> points = paths.get(0).points;
        // Two steps give three points here; the asserted values are those of the decoded steps.
        assertEquals(3, points.size());
        assertEquals(new LatLng(38.5, -120.2), points.get(0));
        assertEquals(new LatLng(40.7, -120.95), points.get(1));
        // each step's line starts from zero again
        assertEquals(new LatLng(2.552, -5.503), points.get(2));

        // An empty reply still posts an event, carrying an empty path.
        new RouteParser().execute("");
        assertTrue(waitFor(() -> paths.size() == 2));
        assertTrue(paths.get(1).points.isEmpty());
    }

    /** A route that cannot be had (the server is gone) is asked for once more, not again and again. */
    @Test
    public void aFailedDirectionsRequestIsNotRepeated() throws Exception {
        // A known user position is needed before any walking route can be requested.
        userAt(52.515, 13.39);
        map.performMarkerClick(markerAt(car(101).getPosition()));
        assertTrue(waitFor(() -> map.getPolylines().size() == 1));
        // With the backend gone, every route request from here on fails.
        Backend.stop();
        int before = paths.size();
        // location updates come at most once a second
        idle(1000);
        // The moved position triggers a new route request.
        userAt(52.516, 13.39);
        assertTrue(waitFor(() -> paths.size() > before));
        // Lets about half a second of looper time and real time pass so any further requests would
        // show up.
        for (int i = 0; i < 25; i++) {
            idle(20);
            Thread.sleep(20);
        }
        // Exactly two more path events arrive, and the first of them is empty.
        assertEquals(before + 2, paths.size());
        assertTrue(paths.get(before).points.isEmpty());
    }

    /** A marker whose only image has no address gets no graphic yet, rather than an empty bitmap. */
    @Test
    public void aMarkerWithoutAnyImageGetsNoGraphic() throws Exception {
        // A marker whose graphic builder holds one image with a null address.
        MapMarker bare = new MapMarker() {
            @Override
            public String getKey() {
                return "bare";
            }

            @Override
            public LatLng getLocation() {
                return new LatLng(52.52, 13.40);
            }

            @Override
            public String getLabel() {
                return "bare";
            }

            @Override
            public MapMarkerGraphicProvider.MarkerGraphicBuilder createGraphicBuilder() {
                MapMarkerGraphicProvider.MarkerGraphicBuilder builder = new MapMarkerGraphicProvider.MarkerGraphicBuilder();
                builder.addAnchoredImage(null);
                return builder;
            }
        };
        assertNull(fragment.spotOverlay.graphicProvider.getGraphic(bare));
    }
}
