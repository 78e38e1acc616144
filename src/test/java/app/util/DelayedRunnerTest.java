/*
 * Checks that each reschedule restarts the delay of DelayedRunner, so the task runs once on the
 * main looper, the delay after the last reschedule call.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DelayedRunnerTest {

    @Test
    public void theTaskRunsOnceTheDelayAfterTheLatestReschedule() {
        AtomicInteger runs = new AtomicInteger();
        DelayedRunner runner = new DelayedRunner(runs::incrementAndGet, 666);
        runner.reschedule();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        runner.reschedule();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(0, runs.get());
        // The second reschedule comes at 500 ms, and the next 500 ms stay below 666, so nothing
        // has run yet. The first schedule would have been due at 666 ms, so the zero proves it was
        // replaced. With 200 ms more, 700 ms have passed since the second reschedule, and the task
        // runs exactly once.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, runs.get());
    }
}
