/*
 * Drives periodic ticks on the main looper through TickRunnable and formats durations as text. The
 * constructor injects eventBus and registers the timer on it. finalize unregisters it.
 */
package app.global;

import android.os.Handler;
import android.os.Looper;

import app.di.AppModule;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Posts a tick event every 500 ms.
 */
public final class TickTimer {

        /*
    Fields
     */

    protected EventBus eventBus;

    /**
     * Null means not ticking. TickRunnable checks it on every run.
     */
    Handler handler;

        /*
    Initialization
     */

    public TickTimer() {
        // DI
        AppModule.getComponent().inject(this);

        // Register for events
        eventBus.register(this);
    }

        /*
    Functionality
     */

    public final void startTicking(boolean immediate) {
        // The null check makes repeated calls do nothing once ticking has started.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            // The first tick runs as soon as the main looper gets to it, then every 500 ms after
            // that.
            handler.post(new TickRunnable(this));
        }
    }

    public static String formatRemaining(Date time, boolean fullSmsTimeFormat) {
        String result = "";

        // The Date's epoch milliseconds are read as a duration.
        long millis = time.getTime();

        // Each unit is taken off in turn. For example, 90,061,000 ms gives 1 day, 1 hour, 1 minute
        // and 1 second, which becomes "1d 1h 1m ".
        long days = TimeUnit.MILLISECONDS.toDays(millis);
        millis -= TimeUnit.DAYS.toMillis(days);

        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        millis -= TimeUnit.HOURS.toMillis(hours);

        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        millis -= TimeUnit.MINUTES.toMillis(minutes);

        // Seconds are computed but not part of the output
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
        millis -= TimeUnit.SECONDS.toMillis(seconds);

        // Hours are always printed with days, so exactly 2 days gives "2d 0h 0m ".
        if (days > 0) {
            result += "" + days + "d " + hours + "h ";
        } else if (hours > 0) {
            result += "" + hours + "h ";
        }

        // Minutes are always printed and end with a trailing space. 59 seconds gives "0m ".
        result += "" + minutes + "m ";

        return result;
    }

        /*
    Events
     */

    @Subscribe
    public final void onTick(TickEvent tickEvent) {
    }

        /*
    Finalization
     */

    @Override
    protected final void finalize() throws Throwable {
        // Disconnect object
        eventBus.unregister(this);

        // Super finalization
        super.finalize();
    }
}
