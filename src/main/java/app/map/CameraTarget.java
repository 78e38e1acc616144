package app.map;

import app.global.LocationDataProvider;
import app.model.Car;

import com.google.android.gms.maps.model.LatLng;

/** Provides information to build a camera update. */
public final class CameraTarget {

    /** Flags whether the camera should be centered on the target. */
    boolean centered;

    /** The car to move the camera to, if any. */
    private Car car;

    /** The location provider for the current user. */
    private LocationDataProvider locationProvider;

    /** Creates a camera target on the given {@code car}. */
    public CameraTarget(Car car) {
        // centered stays false for car targets.
        this.car = car;
    }

    /**
     * Creates a camera target on the application user's current location; the target is always
     * marked as centered.
     */
    public CameraTarget(LocationDataProvider locationProvider, boolean centered) {
        this.locationProvider = locationProvider;
        this.centered = true;
    }

    /** Returns the camera's new target position, or {@code null} when none is known. */
    public final LatLng getPosition() {
        // A car target is checked before the user location.
        if (car != null) return car.getPosition();
        // Can still be null when no user location is known yet.
        if (locationProvider != null) return locationProvider.getUserLocation();
        return null;
    }
}
