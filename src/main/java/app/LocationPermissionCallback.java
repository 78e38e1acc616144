/*
 * A pending location permission request that holds MainActivity weakly. proceed asks the system
 * for the fine location permission, and grant turns on location updates with the stored flag. Both
 * do nothing once the activity has been collected.
 */
package app;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;

final class LocationPermissionCallback implements GrantableRequest {

  private final WeakReference<MainActivity> activityRef;
  private final boolean forceFlag;

  LocationPermissionCallback(final MainActivity activity, final boolean forceFlag) {
    this.activityRef = new WeakReference<>(activity);
    this.forceFlag = forceFlag;
  }

  @Override
  public final void proceed() {
    final MainActivity activity = activityRef.get();

    if (activity == null) {
      return;
    }

    // Code 7 must match the check in LocationPermissionHelper.onRequestPermissionsResult, or the
    // result is ignored there.
    ActivityCompat.requestPermissions(activity, LocationPermissionHelper.locationPermissions, 7);
  }

  @Override
  public final void grant() {
    final MainActivity activity = activityRef.get();

    if (activity == null) {
      return;
    }

    activity.setLocationUpdates(this.forceFlag);
  }


}
