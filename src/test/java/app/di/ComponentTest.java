/*
 * Checks that the static accessors on CarSharingApplication and the fields of a new SharedManagers
 * give the same single instances, and that repeated calls return the same object.
 */
package app.di;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import app.CarSharingApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentTest {

    @Test
    public void staticAccessorsHandOutTheComponentsSingleInstances() {
        SharedManagers holder = new SharedManagers();
        assertNotNull(holder.userSession);
        assertSame(holder.userSession, CarSharingApplication.getUserSession());
        assertSame(holder.reservationStore, CarSharingApplication.getReservationStore());
        assertSame(holder.carManager, CarSharingApplication.getDataCache());
        assertSame(holder.requestTracker, CarSharingApplication.getRequestTracker());
        // Two calls return one instance, so the cache is built once and not on every call.
        assertSame(CarSharingApplication.getDataCache(), CarSharingApplication.getDataCache());
    }
}
