/*
 * Bus message carrying the user's newest position, which is null when the location update had
 * none.
 */
package app.global;

import com.google.android.gms.maps.model.LatLng;

public final class LocationUpdateEvent {
  public LatLng location;

  public LocationUpdateEvent(LatLng location) {
     this.location = location;
  }
}
