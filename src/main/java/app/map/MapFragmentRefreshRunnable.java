/*
 * Adapts a map fragment to Runnable: each run calls the static MapFragment.refreshCars with the
 * fragment held since creation.
 */
package app.map;

final class MapFragmentRefreshRunnable implements Runnable {

    private final MapFragment fragment;

    private MapFragmentRefreshRunnable(MapFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MapFragment fragment) {
        return new MapFragmentRefreshRunnable(fragment);
    }

    @Override
    public final void run() {
        MapFragment.refreshCars(fragment);
    }
}
