package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the task on the main thread once the delay elapses after the latest reschedule.
 */
public final class DelayedRunner {

    private Handler handler = new Handler(Looper.getMainLooper());
    private final long delayMillis;
    final Runnable task;

    public DelayedRunner(Runnable task, long delayMillis) {
        this.delayMillis = delayMillis;
        this.task = task;
    }

    /**
     * Reschedule the task to run in the specified delay in the future.
     * If a scheduled task already exists, then it will be canceled and a new one scheduled using
     * the current delay value.
     */
    public final synchronized void reschedule() {
        // Null clears everything pending on this private handler, so at most one run stays queued.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(DelayedRunnerTask.create(this), delayMillis);
    }
}
