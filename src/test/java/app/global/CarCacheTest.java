/*
 * Checks how the car cache from getDataCache merges car lists and retries loading the vehicle
 * types, using the backend and the event recorder from GlobalTestBase. Each CarRequest reply shows
 * up as a CarListChangedEvent, and the test counts these events to know when each merge has
 * happened. A CarListResponse posted straight on the bus shows that a car already in the cache is
 * updated where it is.
 */
package app.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.CarSharingApplication;
import app.TestWait;
import app.communication.requests.CarRequest;
import app.communication.requests.VehicleTypeListRequest;
import app.communication.reservations.CarListResponse;
import app.communication.reservations.VehicleTypeListResponse;
import app.model.Car;

import backend.Backend;

import com.google.android.gms.maps.model.LatLng;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CarCacheTest extends GlobalTestBase {

    @Test
    public void carListsAreMergedIntoTheCache() throws Exception {
        CarManager cars = CarSharingApplication.getDataCache();
        new CarRequest().requestNearby(new LatLng(52.52, 13.405));
        await(CarListChangedEvent.class);
        assertNotNull(cars.getCar(101));
        assertNotNull(cars.getCar(102));
        // The size after the nearby list, used as the base for the +1 check below.
        int nearby = cars.getCars().size();

        // a later list with one other car adds it and keeps the earlier ones
        new CarRequest().requestById(103, false);
        // Waits for the second change event rather than for car 103 alone, so the size is read
        // only after that merge has finished.
        assertTrue(TestWait.until(() -> count(CarListChangedEvent.class) == 2));
        assertNotNull(cars.getCar(103));
        assertEquals(nearby + 1, cars.getCars().size());

        // fresh data of a cached car, now activated by its hardware, updates the cached car
        CarListResponse update = new CarListResponse();
        update.cars.add(Car.fromJson(new JSONObject(
                "{\"carId\":103,\"lat\":52.56,\"lon\":13.3,\"reservationState\":0,\"isActivatedByHardware\":true}")));
        // The assertion follows with no wait, so the cache has to handle this event while post
        // runs.
        bus.post(update);
        assertTrue(cars.getCar(103).isActivatedByHardware);
    }

    @Test
    public void vehicleTypesAreRequestedAgain3SecondsAfterAFailure() throws Exception {
        CarManager cars = CarSharingApplication.getDataCache();
        // With the backend down the first request fails. The failed VehicleTypeListResponse is
        // still posted, and await relies on that.
        Backend.stop();
        events.clear();
        new VehicleTypeListRequest().send();
        await(VehicleTypeListResponse.class);

        Backend.start(8089);
        events.clear();
        // Each poll moves the main looper 3 seconds ahead, which fires the retry scheduled after
        // the failure. Polling stops once a response has been recorded.
        assertTrue(TestWait.until(() -> {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            return count(VehicleTypeListResponse.class) > 0;
        }));
        assertTrue(last(VehicleTypeListResponse.class).getSuccess());
        // vehicleTypeId is an Integer, hence the boxed expected value.
        assertEquals(Integer.valueOf(1), cars.getActiveVehicleType().vehicleTypeId);
    }
}
