package app.util.ui;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.RestrictTo;
import android.support.v4.util.Preconditions;

/**
 * Holds a URI together with its width, height, flag and quality values.
 * Fields are accessed through the public accessor methods.
 */
public class ImageSpec {

    private final Uri uri;
    private final int width;
    private final int height;
    private final boolean enabled;
    private final int quality;

    /**
     * Width, height and quality are stored with no range checks.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public ImageSpec(Uri uri, int width, int height, boolean enabled, int quality) {
        // The uri passes through Preconditions.checkNotNull before it is stored; the other values are kept as given.
        this.uri = Preconditions.checkNotNull(uri);
        this.width = width;
        this.height = height;
        this.enabled = enabled;
        this.quality = quality;
    }

    // Setters that supply the dependencies of a RequestStateTracker.

    public static void setContext(RequestStateTracker tracker, Context context) {
        // Each setter writes a tracker field directly; eventBus must be set before the tracker
        // constructor reaches eventBus.register.
        tracker.context = context;
    }

    public static void setRequestTracker(RequestStateTracker tracker, app.communication.PendingRequestTracker requestTracker) {
        tracker.pendingRequests = requestTracker;
    }

    public static void setEventBus(RequestStateTracker tracker, org.greenrobot.eventbus.EventBus eventBus) {
        tracker.eventBus = eventBus;
    }

    public Uri getUri() {
        return uri;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getQuality() {
        return quality;
    }
}
