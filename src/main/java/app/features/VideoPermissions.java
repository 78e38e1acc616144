package app.features;

import android.content.Context;

final class VideoPermissions {
    private static final String[] CAMERA_STORAGE_PERMISSIONS = {
            "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    private static final String[] VIDEO_PERMISSIONS = {
            "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * Uses request code 1, so the result arrives in the case 1 branch of onPermissionResult.
     */
    static void checkPermissions(VideoVerificationFeature feature) {
        if (a.a.c.a((Context) feature.getActivity(), CAMERA_STORAGE_PERMISSIONS)) {
            feature.onPermissionGranted();
        } else {
            feature.requestPermissions(CAMERA_STORAGE_PERMISSIONS, 1);
        }
    }

    /**
     * A grant under code 1 is the only path to onPermissionGranted. Unknown codes return without
     * any callback.
     */
    static void onPermissionResult(VideoVerificationFeature feature, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (a.a.c.a(feature.getActivity()) >= 23 || a.a.c.a((Context) feature.getActivity(), CAMERA_STORAGE_PERMISSIONS)) {
                    if (a.a.c.a(grantResults)) {
                        feature.onPermissionGranted();
                        return;
                    } else if (a.a.c.a(feature.getActivity(), CAMERA_STORAGE_PERMISSIONS)) {
                        feature.onPermissionDeniedPermanently();
                        return;
                    } else {
                        break;
                    }
                } else {
                    feature.onPermissionDeniedPermanently();
                    return;
                }

            case 2:
                if (a.a.c.a(feature.getActivity()) >= 23 || a.a.c.a((Context) feature.getActivity(), VIDEO_PERMISSIONS)) {
                    if (a.a.c.a(grantResults)) {
                        feature.onPermissionDenied();
                        return;
                    } else if (!a.a.c.a(feature.getActivity(), VIDEO_PERMISSIONS)) {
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


        // Reached only through the break branches of case 1 and case 2.
        feature.onPermissionDeniedPermanently();
    }
}
