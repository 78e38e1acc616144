package app.map;

/**
 * Lets MapFragment.reloadCars run for the given fragment later, e.g. when posted to a handler.
 */
final class MapFragmentReloadRunnable implements Runnable {

    private final MapFragment fragment;

    private MapFragmentReloadRunnable(MapFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MapFragment fragment) {
        return new MapFragmentReloadRunnable(fragment);
    }

    @Override
    public final void run() {
        MapFragment.reloadCars(fragment);
    }
}
