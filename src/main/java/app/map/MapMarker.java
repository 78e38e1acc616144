package app.map;

import app.di.AppModule;

import timber.log.Timber;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Base marker for map.
 */
public abstract class MapMarker {

        /*
    Fields
     */

    protected MapMarkerGraphicProvider graphicProvider;

    // Marker appearance management
    private float appearance = 0.0f;
    /**
     * Direction 1 with appearance 0 means a new marker starts out as APPEARING.
     */
    private float appearanceDirection = 1.0f;

    // Marker representation
    private MarkerOptions markerOptions; // Options of the marker
    private com.google.android.gms.maps.model.Marker googleMarker; // Direct access to marker itself

    // Marker location
    private LatLng overridePosition;

        /*
    Initialization
     */

    public MapMarker() {
        // DI
        AppModule.getComponent().inject(this);

        // Initialize representation
        markerOptions = new MarkerOptions();
        markerOptions.draggable(false);
    }

        /*
    Functionality
     */

    public final void addToMap(com.google.android.gms.maps.GoogleMap googleMap) {
        // Get the marker graphic
        BitmapDescriptor graphicBitmap = graphicProvider.getGraphic(this);
        // The marker then stays off the map and googleMarker stays null.
        if (graphicBitmap == null) {
            Timber.i("Aborting adding marker; unable to get marker graphic.");
            return;
        }

        // Set marker details
        markerOptions.icon(graphicBitmap);
        markerOptions.position(getPosition());

        // Add new marker & remember
        googleMarker = googleMap.addMarker(markerOptions);
    }

    /**
     * Equality and hashCode use this key, so it must be non-null and stay stable while the marker
     * is in a hash collection.
     */
    public abstract String getKey();

    public abstract LatLng getLocation();

    /**
     * An override position takes precedence over getLocation until clearOverridePosition is
     * called.
     */
    private LatLng getPosition() {
        // This determines the position of the marker in the map
        return overridePosition != null ? overridePosition : getLocation();
    }

    public abstract String getLabel();

    public abstract MapMarkerGraphicProvider.MarkerGraphicBuilder createGraphicBuilder();

        /* Marker state */

    public final void advanceAppearance(float elapsed) {
        appearanceDirection = 1.0f;
        // A total elapsed of 0.2 goes from 0 to 1: an elapsed of 0.05 adds 0.25, and the result is
        // clamped at 1.
        appearance = Math.min(appearance + elapsed / 0.2f, 1.0f);

        // Update appearance
        if (googleMarker != null) {
            googleMarker.setAlpha(appearance);
        }
        markerOptions.alpha(appearance);
    }

    public final void reduceAppearance(float elapsed) {
        appearanceDirection = -1.0f;
        // Mirrors advanceAppearance but clamps at 0, which reports PENDING_DELETION.
        appearance = Math.max(appearance - elapsed / 0.2f, 0.0f);

        // Update appearance
        if (googleMarker != null) {
            googleMarker.setAlpha(appearance);
        }
        markerOptions.alpha(appearance);
    }

    /**
     * Both instances then share one map marker and one options object, so removing or updating
     * through either affects the same marker.
     */
    public final void copyAppearanceFrom(MapMarker oldObject) {
        // Take over the old marker appearance values
        appearance = oldObject.appearance;
        appearanceDirection = oldObject.appearanceDirection;

        // Take over the existing map marker and its options
        googleMarker = oldObject.googleMarker;
        markerOptions = oldObject.markerOptions;
    }

    public final void clearOverridePosition() {
        overridePosition = null;
    }

    public boolean shouldClusterWith(MapMarker mapMarker) {
        // By default no markers should cluster
        return false;
    }

    /**
     * Expects googleMarker from an earlier addToMap or copyAppearanceFrom.
     */
    public final void updateOnMap() {
        // Get the marker graphic
        BitmapDescriptor graphicBitmap = graphicProvider.getGraphic(this);
        if (graphicBitmap == null) {
            Timber.i("Aborting updating marker; unable to get marker graphic.");
            return;
        }

        // Update marker
        googleMarker.setPosition(getPosition());
        googleMarker.setIcon(graphicBitmap);
    }

    /**
     * Calling this twice is harmless, because the reference is cleared after removal.
     */
    public final void removeFromMap() {
        if (googleMarker != null) {
            googleMarker.remove();
            googleMarker = null;
        }
    }

    public boolean onClick() {
        return true;
    }

    public String getClusterIconUrl() {
        return null;
    }

    public String getClusterBackgroundUrl() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // If null or different class -> not equals
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        // Equals if the key is the same
        MapMarker other = (MapMarker) obj;
        return getKey().equals(other.getKey());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

        /*
    Accessors
     */

    public final AppearanceProgressState getAppearanceProgressState() { // Marker appearance management
        // The direction comes from the last advance or reduce call, so a fade can reverse halfway.
        if (appearanceDirection > 0) {
            return appearance < 1f
                    ? AppearanceProgressState.APPEARING
                    : AppearanceProgressState.SHOWN;
        }
        else {
            // We are disappearing
            if (appearance > 0f) {
                // Still showing
                return AppearanceProgressState.DISAPPEARING;
            }
            else {
                // About to be removed entirely
                return AppearanceProgressState.PENDING_DELETION;
            }
        }
    }

    public final com.google.android.gms.maps.model.Marker getGoogleMarker() {
        return googleMarker;
    }

        /*
    Helper types
     */

    public enum AppearanceProgressState {

        APPEARING,
        SHOWN,
        DISAPPEARING,
        PENDING_DELETION

    }
}
