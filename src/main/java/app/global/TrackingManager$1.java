package app.global;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

/**
 * The map holds lat and lon only when a user position is known; otherwise it stays empty.
 */
class TrackingManager$1 extends HashMap<String, String> {
  final TrackingManager this$0;

  TrackingManager$1(TrackingManager manager) {
     this.this$0 = manager;
     LatLng location = this.this$0.locationDataProvider.getUserLocation();
     if(location != null) {
        this.put("lat", String.valueOf(location.latitude));
        this.put("lon", String.valueOf(location.longitude));
     }

  }
}
