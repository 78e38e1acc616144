/*
 * Checks that the timer posts ticks on the session bus at a fixed rate, and how
 * TickTimer.formatRemaining renders a remaining time.
 */
package app.global;

import static org.junit.Assert.assertEquals;

import app.CarSharingApplication;

import java.util.concurrent.TimeUnit;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TickTimerTest extends GlobalTestBase {

    @Test
    public void aTickIsPostedEvery500Milliseconds() {
        // Runs the ticks already due before clearing, so only the ticks of the next 1500 ms are
        // counted: 1500 / 500 = 3.
        ShadowLooper.idleMainLooper();
        events.clear();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(3, count(TickEvent.class));
    }

    @Test
    public void remainingTimeShowsDaysHoursAndMinutes() {
        // The dates are epoch milliseconds. 90061000 ms is 1 day, 1 hour, 1 minute and 1 second;
        // seconds are dropped, and every unit is followed by a space.
        assertEquals("1d 1h 1m ", TickTimer.formatRemaining(new Date(90061000L), true));
        // Once there are days, zero hours and zero minutes are still shown.
        assertEquals("1d 0h 0m ", TickTimer.formatRemaining(new Date(86400000L), true));
        // 7500000 ms is 2 h 5 m. With zero days the day part is left out.
        assertEquals("2h 5m ", TickTimer.formatRemaining(new Date(7500000L), true));
        // 59000 ms is under a minute, so only "0m " remains.
        assertEquals("0m ", TickTimer.formatRemaining(new Date(59000L), true));
    }
}
