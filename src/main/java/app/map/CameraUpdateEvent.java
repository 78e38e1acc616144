/*
 * Event carrying one Google Maps CameraUpdate; the field is package-private, so only app.map code
 * reads it.
 */
package app.map;

/** Asks the map fragment to animate its camera with the given update. */
public final class CameraUpdateEvent {

    final com.google.android.gms.maps.CameraUpdate cameraUpdate;

    public CameraUpdateEvent(com.google.android.gms.maps.CameraUpdate cameraUpdate) { this.cameraUpdate = cameraUpdate; }
}
