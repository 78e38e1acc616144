package app.cardview;

/**
 * Single no-argument hook, onRefresh, for implementers to react to.
 */
public interface CardRefreshListener {
    void onRefresh();
}
