/*
 * Runs a repeating loop on the main looper: sendPosition builds PositionParams from
 * locationDataProvider, sends a TrackingRequest when coordinates exist, and reposts itself after
 * INTERVAL_MILLIS. locationDataProvider is injected by the component in the constructor, so it is
 * set before start can run the loop.
 */
package app.global;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.communication.requests.TrackingRequest;
import app.di.AppModule;

import java.util.Map;

/**
 * Sends the user's position to the backend every minute once started; nothing is sent while the
 * position is unknown.
 */
public final class TrackingManager {
    private static final long INTERVAL_MILLIS = 60000L;

    protected Context context;

    LocationDataProvider locationDataProvider;

    private Handler handler;

    /**
     * One Runnable object is reused, so every post and repost schedules the same task.
     */
    private final Runnable trackingTask = this::sendPosition;

    public TrackingManager() {
        AppModule.getComponent().inject(this);
    }

    /**
     * Only the first call starts the loop; later calls (one per resume) do nothing.
     */
    public final void start() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            handler.post(trackingTask);
        }
    }

    private void sendPosition() {
        Map<String, String> params = new PositionParams(this);
        if (!params.isEmpty()) {
            new TrackingRequest().send(params);
        }
        // Rescheduling happens even when nothing was sent, so the loop keeps waiting for a
        // position; nothing in this class stops it.
        handler.postDelayed(trackingTask, INTERVAL_MILLIS);
    }
}
