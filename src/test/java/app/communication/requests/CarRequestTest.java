/*
 * Checks how car queries fill the shared car cache: by distance from a point, inside map bounds
 * and by id. It also checks that the stub's moves and reservations show up in later replies, and
 * that a by-id request with refresh adds the refresh flag to its query. The second test swaps the
 * stub for a bare HTTP server on the same port that only records the query string.
 */
package app.communication.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.CarSharingApplication;
import app.communication.reservations.CarListResponse;
import app.communication.reservations.ReservationHandlingResponse;
import app.global.CarManager;
import app.global.LoginEvent;
import app.model.ReservationCreateModel;

import backend.Backend;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarRequestTest extends BackendTestBase {

    @Test
    public void carsNearPointInsideBoundsAndByIdReachTheCarCache() throws Exception {
        CarManager cars = CarSharingApplication.getDataCache();
        // From this point the stub returns two cars; 103 is farther away, so it must not be in the
        // cache.
        CarListResponse near = send(() -> new CarRequest().requestNearby(new LatLng(52.52, 13.405)), CarListResponse.class);
        assertEquals(2, near.cars.size());
        assertNotNull(cars.getCar(101));
        assertNull(cars.getCar(103));

        // This small box holds only car 103, so the reply has exactly that car.
        CarListResponse inside = send(() -> new CarRequest().requestWithinBounds(
                new LatLngBounds(new LatLng(52.55, 13.29), new LatLng(52.57, 13.31))), CarListResponse.class);
        assertEquals(1, inside.cars.size());
        assertEquals(103, inside.cars.get(0).getCarId());

        // A car that has moved is shown at its new place.
        Backend.moveCar(101, 52.53, 13.42);
        send(() -> new CarRequest().requestById(101, false), CarListResponse.class);
        assertEquals(52.53, cars.getCar(101).getPosition().latitude, 1e-9);
        // State 0 is the state a car has when no one holds it; it is the same value a cancelled
        // reservation sets.
        assertEquals(0, cars.getCar(101).getState());

        // A car reserved by another customer is not offered, and asked for alone it cannot be had.
        logIn();
        ReservationCreateModel model = new ReservationCreateModel();
        model.car = cars.getCar(101);
        send(() -> new CarReservationHandlingRequest().reserve(model), ReservationHandlingResponse.class);
        // Logging in as a second user changes the session, so the next queries are made as a
        // different customer.
        send(() -> new LoginRequest().send("ben@example.com", "secret2"), LoginEvent.class);
        // The wide box covers all three cars, yet only two come back because 101 is held by the
        // first user.
        assertEquals(2, send(() -> new CarRequest().requestWithinBounds(new LatLngBounds(new LatLng(52.4, 13.2),
                new LatLng(52.6, 13.5))), CarListResponse.class).cars.size());
        // A by-id request for the reserved car fails rather than returning it.
        assertFalse(send(() -> new CarRequest().requestById(101, false), CarListResponse.class).getSuccess());
    }

    @Test
    public void aCarAskedForWithRefreshAsksTheServerToRefresh() throws Exception {
        // The stub is stopped so the hand-made server can bind the same port, which requests take
        // from the url settings.
        Backend.stop();
        // A one-element array lets the handler lambda write a result the test can read afterwards.
        String[] query = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress(8089), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().startsWith("/api/cars/")) {
                query[0] = exchange.getRequestURI().getQuery();
            }
            // A 404 with no body is enough here; only the query is checked, and the failed request
            // still posts a CarListResponse that ends the wait.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            send(() -> new CarRequest().requestById(101, true), CarListResponse.class);
        } finally {
            // Stopping in finally frees the port even if the wait fails, so the stub can start
            // again for the next test.
            server.stop(0);
        }
        assertEquals("forceRefresh=true", query[0]);
    }
}
