/*
 * Checks and requests location permissions for the territory feature and maps the platform's
 * answer to granted, denied or permanently denied callbacks. The request goes out under code 0,
 * either directly or through a rationale callback, and its result comes back through
 * onLocationPermissionResult.
 */
package app.features;

import permissions.dispatcher.PermissionUtils;

final class TerritoryPermissions {
    static final String[] LOCATION_PERMISSIONS = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.VIBRATE"
    };

    static void checkLocationPermissions(InsideBusinessTerritoryFeature feature) {
        if (PermissionUtils.hasSelfPermissions(feature.getActivity(), LOCATION_PERMISSIONS)) {
            feature.onPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(feature.getActivity(), LOCATION_PERMISSIONS)) {
            InsideBusinessTerritoryFeature.proceedRequest(new TerritoryPermissionCallback(feature));
        } else {
            feature.requestPermissions(LOCATION_PERMISSIONS, 0);
        }
    }

    static void onLocationPermissionResult(InsideBusinessTerritoryFeature feature, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.getTargetSdkVersion(feature.getActivity()) >= 23 || PermissionUtils.hasSelfPermissions(feature.getActivity(), LOCATION_PERMISSIONS)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        feature.onPermissionGranted();
                    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(feature.getActivity(), LOCATION_PERMISSIONS)) {
                        feature.onPermissionDeniedPermanently();
                    } else {
                        feature.onPermissionDenied();
                    }
                } else {
                    // A target below 23 without the permissions held counts as a plain denial.
                    feature.onPermissionDenied();
                }
            default:
        }
    }
}
