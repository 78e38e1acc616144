/*
 * Requests the two network permissions for a ConnectionCheckFeature under request code 6 and maps
 * the answer onto one of its three callbacks. If both are already held, it reports a grant at once
 * without any request.
 */
package app.features;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

final class ConnectionPermissions {
    private static final String[] CONNECTION_PERMISSIONS = new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};

    static void requestConnectionPermission(ConnectionCheckFeature feature) {
        if (PermissionUtils.hasSelfPermissions(feature.getActivity(), CONNECTION_PERMISSIONS)) {
            feature.onPermissionGranted();
        } else {
            feature.requestPermissions(CONNECTION_PERMISSIONS, 6);
        }
    }

    static void onConnectionPermissionResult(ConnectionCheckFeature feature, int requestCode, int[] results) {
        // Results for other request codes belong to other requests and are ignored.
        if (requestCode != 6) {
            return;
        }

        // For targets below API 23 the result array is not consulted; a missing permission counts
        // as a plain denial.
        if (PermissionUtils.getTargetSdkVersion(feature.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(feature.getActivity(), CONNECTION_PERMISSIONS)) {
            feature.onPermissionDenied();
        } else if (PermissionUtils.verifyPermissions(results)) {
            feature.onPermissionGranted();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(feature.getActivity(), CONNECTION_PERMISSIONS)) {
            feature.onPermissionDeniedPermanently();
        } else {
            feature.onPermissionDenied();
        }
    }
}
