/*
 * Loads each of the stub's list endpoints and checks the parsed result. Spots, territories and
 * service notifications are read from the posted responses, while the startup request is checked
 * through the active vehicle type it stores in the data cache. One territory is also used to test
 * containment of points inside and outside its area.
 */
package app.communication.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.CarSharingApplication;
import app.communication.reservations.ServiceNotificationListResponse;
import app.communication.reservations.SpotListResponse;
import app.communication.reservations.TerritoryListResponse;
import app.communication.reservations.VehicleTypeListResponse;
import app.model.Territory;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListRequestsTest extends BackendTestBase {

    @Test
    public void spotsTerritoriesVehicleTypesAndServiceNotifications() throws Exception {
        SpotListResponse spots = send(() -> new SpotListRequest().send(), SpotListResponse.class);
        assertEquals(2, spots.spots.size());
        // The second spot's model id is 2, which shows that the list keeps the order the server
        // sent.
        assertEquals(Integer.valueOf(2), spots.spots.get(1).getModelId());

        Territory territory = send(() -> new TerritoryListRequest().send(), TerritoryListResponse.class).territories.get(0);
        // The first point lies inside the territory, while the next two, one close by and one
        // farther north, must both test as outside.
        assertTrue(territory.contains(new LatLng(52.52, 13.40)));
        assertFalse(territory.contains(new LatLng(52.527, 13.42)));
        assertFalse(territory.contains(new LatLng(52.60, 13.40)));

        // The startup request is awaited through the vehicle type list it causes, and its effect
        // is read from the shared cache.
        send(() -> new StartupDataRequest().send(), VehicleTypeListResponse.class);
        assertEquals("E-Scooter", CarSharingApplication.getDataCache().getActiveVehicleType().title);

        ServiceNotificationListResponse notifications = send(() -> new ServiceNotificationListRequest().send(),
                ServiceNotificationListResponse.class);
        assertEquals("Maintenance tonight", notifications.notifications.get(0).getTitle());
    }
}
