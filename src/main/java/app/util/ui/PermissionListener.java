package app.util.ui;

/**
 * Notified by {@link PermissionTracker} whether at least one of the tracked requests is granted.
 */
public interface PermissionListener {

    /**
     * Called after every add and every marker event, even when the value is unchanged.
     */
    void onStateChanged(boolean granted);
}
