/*
 * Splits a millisecond span into whole days, hours, minutes and seconds; each field takes what
 * remains after the larger units, dropping leftover milliseconds.
 */
package app.global;

import java.util.concurrent.TimeUnit;

public final class Duration {
    public final int days;
    public final int hours;
    public final int minutes;
    public final int seconds;

    public Duration(long duration) {
        this.days = (int) TimeUnit.MILLISECONDS.toDays(duration);
        // Example: 90061000 ms gives 1 day, and the remaining 3661000 ms give 1 hour, 1 minute and
        // 1 second.
        this.hours = (int) TimeUnit.MILLISECONDS.toHours(duration - TimeUnit.DAYS.toMillis(this.days));
        this.minutes = (int) TimeUnit.MILLISECONDS.toMinutes(duration - (TimeUnit.DAYS.toMillis(this.days) + TimeUnit.HOURS.toMillis(this.hours)));
        this.seconds = (int) TimeUnit.MILLISECONDS.toSeconds(duration - (TimeUnit.DAYS.toMillis(this.days) + TimeUnit.HOURS.toMillis(this.hours) + TimeUnit.MINUTES.toMillis(this.minutes)));
    }
}
