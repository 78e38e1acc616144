package app;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

final class LocationPermissionHelper {

  static final String[] locationPermissions = new String[]{
    Manifest.permission.ACCESS_FINE_LOCATION
  };
  private static a.a.a_2 locationPermissionCallback;

  static void onRequestPermissionsResult(final MainActivity activity, final int requestCode, final int[] grantResults) {
    // Only request code 7 is handled, the same code used by both permission requests.
    if (requestCode != 7) {
      return;
    }
    if (a.a.c.a(activity) < 23 && !a.a.c.a((Context) activity, locationPermissions)) {
      return;
    }
    if (a.a.c.a(grantResults) && locationPermissionCallback != null) {
      locationPermissionCallback.b();
    }
    // Cleared after every handled code-7 result, so it fires at most once per request. The early
    // return above keeps it.
    locationPermissionCallback = null;
  }

  /**
   * If the permission is already granted, location updates start at once. Otherwise a callback is
   * stored and the system prompt is shown, and the answer arrives in onRequestPermissionsResult.
   */
  static void requestLocationPermission(final MainActivity activity, final boolean forceFlag) {
    if (a.a.c.a((Context) activity, locationPermissions)) {
      activity.setLocationUpdates(true);
    } else {
      locationPermissionCallback = new LocationPermissionCallback(activity, true);
      ActivityCompat.requestPermissions(activity, locationPermissions, 7);
    }
  }
}
