/*
 * Requests the fine location permission for MainActivity and starts location updates once it is
 * granted. If the permission is already held, requestLocationPermission starts the updates at
 * once. Otherwise it stores a LocationPermissionCallback in a static field and asks the system.
 * onRequestPermissionsResult then calls that callback's grant for request code 7 and clears it.
 */
package app;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class LocationPermissionHelper {

  static final String[] locationPermissions = new String[]{
    Manifest.permission.ACCESS_FINE_LOCATION
  };
  private static GrantableRequest locationPermissionCallback;

  static void onRequestPermissionsResult(final MainActivity activity, final int requestCode, final int[] grantResults) {
    if (requestCode != 7) {
      return;
    }
    if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, locationPermissions)) {
      return;
    }
    if (PermissionUtils.verifyPermissions(grantResults) && locationPermissionCallback != null) {
      locationPermissionCallback.grant();
    }
    // Cleared whether the permission was granted or denied, so a later result cannot reuse the
    // callback.
    locationPermissionCallback = null;
  }

  static void requestLocationPermission(final MainActivity activity, final boolean forceFlag) {
    if (PermissionUtils.hasSelfPermissions(activity, locationPermissions)) {
      activity.setLocationUpdates(true);
    } else {
      locationPermissionCallback = new LocationPermissionCallback(activity, true);
      ActivityCompat.requestPermissions(activity, locationPermissions, 7);
    }
  }
}
