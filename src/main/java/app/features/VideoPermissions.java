/*
 * Checks camera and storage permissions for video verification and turns the platform's answer
 * into granted, denied or permanently denied callbacks on the feature. checkPermissions requests
 * under code 1 when the permissions are missing, and onPermissionResult branches on the request
 * code it receives back. Codes it does not know are ignored.
 */
package app.features;

import permissions.dispatcher.PermissionUtils;

final class VideoPermissions {
    private static final String[] CAMERA_STORAGE_PERMISSIONS = {
            "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * Holds the same permissions as CAMERA_STORAGE_PERMISSIONS and is checked only for results
     * with code 2.
     */
    private static final String[] VIDEO_PERMISSIONS = {
            "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    static void checkPermissions(VideoVerificationFeature feature) {
        if (PermissionUtils.hasSelfPermissions(feature.getActivity(), CAMERA_STORAGE_PERMISSIONS)) {
            feature.onPermissionGranted();
        } else {
            feature.requestPermissions(CAMERA_STORAGE_PERMISSIONS, 1);
        }
    }

    static void onPermissionResult(VideoVerificationFeature feature, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Target 23 and above trusts grantResults; below it only the permissions actually
                // held decide, and missing ones count as permanent.
                if (PermissionUtils.getTargetSdkVersion(feature.getActivity()) >= 23 || PermissionUtils.hasSelfPermissions(feature.getActivity(), CAMERA_STORAGE_PERMISSIONS)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        feature.onPermissionGranted();
                        return;
                    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(feature.getActivity(), CAMERA_STORAGE_PERMISSIONS)) {
                        feature.onPermissionDeniedPermanently();
                        return;
                    } else {
                        // Still promptable, so the feature can ask again.
                        feature.onPermissionDenied();
                        return;
                    }
                } else {
                    feature.onPermissionDeniedPermanently();
                    return;
                }

            case 2:
                if (PermissionUtils.getTargetSdkVersion(feature.getActivity()) >= 23 || PermissionUtils.hasSelfPermissions(feature.getActivity(), VIDEO_PERMISSIONS)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        feature.onPermissionDenied();
                        return;
                    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(feature.getActivity(), VIDEO_PERMISSIONS)) {
                        feature.onPermissionDeniedPermanently();
                        return;
                    } else {
                        break;
                    }
                } else {
                    feature.onPermissionDeniedPermanently();
                    return;
                }

            default:
                return;
        }


        // Reached only through the break branch of case 2.
        feature.onPermissionDeniedPermanently();
    }
}
