/*
 * Handles the CALL_PHONE permission for a CallFeature. If the permission is already held, it dials
 * at once; otherwise it requests the permission with code 3. When the result comes back, it dials
 * only if every result was granted, and otherwise shows the explanation dialog.
 */
package app.features;

import permissions.dispatcher.PermissionUtils;

final class CallPermissions {
    private static final String[] CALL_PERMISSIONS = new String[]{"android.permission.CALL_PHONE"};

    static void requestCallPermission(CallFeature feature) {
        if (PermissionUtils.hasSelfPermissions(feature.getActivity(), CALL_PERMISSIONS)) {
            feature.dial();
        } else {
            feature.requestPermissions(CALL_PERMISSIONS, 3);
        }
    }

    static void onCallPermissionResult(CallFeature feature, int requestCode, int[] results) {
        if (requestCode != 3) {
            return;
        }

        // For apps targeting below API 23 the result array is not consulted; the actual permission
        // state decides.
        if (PermissionUtils.getTargetSdkVersion(feature.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(feature.getActivity(), CALL_PERMISSIONS)) {
            feature.showPermissionNeededDialog();
        } else if (PermissionUtils.verifyPermissions(results)) {
            feature.dial();
        } else {
            PermissionUtils.shouldShowRequestPermissionRationale(feature.getActivity(), CALL_PERMISSIONS);

            feature.showPermissionNeededDialog();
        }
    }
}
