/*
 * Builds request parameters from the tracking manager's location provider when constructed;
 * coordinates are stored as decimal strings made with String.valueOf.
 */
package app.global;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

/**
 * The map holds lat and lon only when a user position is known; otherwise it stays empty.
 */
class PositionParams extends HashMap<String, String> {

  PositionParams(TrackingManager manager) {
     LatLng location = manager.locationDataProvider.getUserLocation();
     // A null location leaves the map empty, which TrackingManager uses to skip sending.
     if(location != null) {
        this.put("lat", String.valueOf(location.latitude));
        this.put("lon", String.valueOf(location.longitude));
     }

  }
}
