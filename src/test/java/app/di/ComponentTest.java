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
        MembersInjectors holder = new MembersInjectors();
        assertNotNull(holder.a);
        assertSame(holder.a, CarSharingApplication.getInitializer());
        assertSame(holder.b, CarSharingApplication.getReservationStore());
        assertSame(holder.c, CarSharingApplication.getDataCache());
        assertSame(holder.d, CarSharingApplication.getLocationControl());
        assertSame(CarSharingApplication.getDataCache(), CarSharingApplication.getDataCache());
    }
}
