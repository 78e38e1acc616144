/*
 * Tests ReservationStore against the Backend server through reserving, cancelling and logging out.
 * Several things are checked together: the active reservation, the cached car's state, the
 * account's reservation id, and whether a preference file holds "current_reservation". The waits
 * cover all of them because they are updated on the request thread and not all at once. Cancelling
 * must also show the conclusion panel, which appears as a PanelFragment.EventShow on the bus.
 */
package app.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.CarSharingApplication;
import app.MainActivity;
import app.TestWait;
import app.communication.requests.CarRequest;
import app.communication.requests.CarReservationHandlingRequest;
import app.model.Car;
import app.model.Reservation;
import app.model.ReservationCreateModel;
import app.panelview.PanelControllerReservationConclusion;
import app.panelview.PanelFragment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReservationStoreTest extends GlobalTestBase {

    /** Whether a preferences file of the app holds a current reservation. */
    private static boolean reservationStored() {
        // Reads the raw shared-preference files instead of asking the store, so the check is on
        // what was written to disk.
        File[] files = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs").listFiles();
        // listFiles returns null when the directory does not exist yet, and that case counts as no
        // files.
        for (File file : files != null ? files : new File[0]) {
            try {
                // Searches for the quoted key, so only an entry named exactly current_reservation
                // matches.
                if (new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("\"current_reservation\"")) {
                    return true;
                }
            } catch (IOException e) {
                // a file being rewritten: looked at again on the next try
            }
        }
        return false;
    }

    @Test
    public void reserveAndCancelSetCarStatesAndTheActiveReservationAndShowTheConclusion() throws Exception {
        // The main screen has to be running so that the conclusion panel can be shown on cancel.
        Robolectric.buildActivity(MainActivity.class).setup();
        ReservationStore store = CarSharingApplication.getReservationStore();
        CarManager cars = CarSharingApplication.getDataCache();
        logIn();
        // Waits for ActiveUserChangedEvent as well as the login before any reservation is made.
        await(ActiveUserChangedEvent.class);

        new CarRequest().requestById(101, false);
        assertTrue(TestWait.until(() -> cars.getCar(101) != null));
        Car car = cars.getCar(101);
        ReservationCreateModel model = new ReservationCreateModel();
        model.car = car;
        new CarReservationHandlingRequest().reserve(model);
        // the reservation is stored just after it becomes active, on the request's thread
        assertTrue(TestWait.until(() -> store.getActiveReservation() != null && reservationStored()));
        Reservation active = store.getActiveReservation();
        assertEquals(101, active.getCarId());
        // The state is 2 after reserving and 0 after cancelling, read from the same Car object
        // that the cache holds.
        assertEquals(2, car.getState());
        // The account's reservation id must equal the id of the store's active reservation.
        assertEquals(active.getId(), CarSharingApplication.getUserSession().getAccount().getReservationIdInt());

        // a car list naming the reserved car tells that the active car changed
        new CarRequest().requestById(101, false);
        await(ActiveCarChangedEvent.class);

        new CarReservationHandlingRequest().cancelReservation();
        assertTrue(TestWait.until(() -> store.getActiveReservation() == null && !reservationStored()));
        assertEquals(0, car.getState());
        await(PanelFragment.EventShow.class);
        assertTrue(last(PanelFragment.EventShow.class).controller instanceof PanelControllerReservationConclusion);
    }

    @Test
    public void logOutDropsTheActiveReservationAndFreesItsCar() throws Exception {
        logIn();
        CarManager cars = CarSharingApplication.getDataCache();
        new CarRequest().requestById(102, false);
        assertTrue(TestWait.until(() -> cars.getCar(102) != null));
        ReservationCreateModel model = new ReservationCreateModel();
        model.car = cars.getCar(102);
        // Cleared so that await only sees the ReservationsUpdatedEvent that belongs to this
        // reservation.
        events.clear();
        new CarReservationHandlingRequest().reserve(model);
        // posted last when the reply has been handled
        await(ReservationsUpdatedEvent.class);
        ReservationStore store = CarSharingApplication.getReservationStore();
        assertNotNull(store.getActiveReservation());

        // The store, the preferences and the car state are all checked straight after logout, with
        // no wait, so logout completes them before it returns.
        CarSharingApplication.getUserSession().logout();
        assertNull(store.getActiveReservation());
        assertFalse(reservationStored());
        // the car list is reconciled: a reserved car without active reservation is free again
        assertEquals(0, cars.getCar(102).getState());
    }
}
