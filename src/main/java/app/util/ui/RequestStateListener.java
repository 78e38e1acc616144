package app.util.ui;

/**
 * Notified by {@link RequestStateTracker} whether at least one of the tracked requests is pending.
 */
public interface RequestStateListener {

    /**
     * Called after every add and every marker event, even when the value is unchanged.
     */
    void onStateChanged(boolean busy);
}
