/*
 * Wraps a fragment reference so the static MapFragment.moveToRequestedPosition can be scheduled;
 * create is the only way to get an instance, since the constructor is private.
 */
package app.map;

/**
 * Lets MapFragment.moveToRequestedPosition run for the given fragment later, e.g. when posted to a handler.
 */
final class MapFragmentMoveRunnable implements Runnable {

    private final MapFragment fragment;

    private MapFragmentMoveRunnable(MapFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MapFragment fragment) {
        return new MapFragmentMoveRunnable(fragment);
    }

    @Override
    public final void run() {
        MapFragment.moveToRequestedPosition(fragment);
    }
}
