/*
 * Gates Bluetooth work behind runtime permissions. requestAuthPermission and requestScanPermission
 * act at once when the permissions are held; otherwise they park a callback in a static field and
 * request under code 4 or 5. When the platform answers, onPermissionResult matches the code, calls
 * grant on the parked callback if every result was granted, and clears it. The parked callbacks
 * are shared by all features, so a second request of the same kind replaces the first.
 */
package app.features;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import app.model.HardwareAuth;

final class BluetoothPermissions {
    static final String[] BLUETOOTH_PERMISSIONS = {
            "android.permission.BLUETOOTH",
            "android.permission.BLUETOOTH_ADMIN",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    static final String[] BLUETOOTH_ONLY_PERMISSIONS = {
            "android.permission.BLUETOOTH"
    };

    /**
     * Non-null from a request until its result is handled; isAwaitingResult reports whether either
     * one is set.
     */
    private static GrantableRequest pendingAuthCallback;
    private static GrantableRequest pendingScanCallback;

    static void onPermissionResult(ERLFeature feature, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 4:
                // With a target below 23 the result only counts if the permissions are actually
                // held; otherwise nothing runs and the callback stays parked.
                if (PermissionUtils.getTargetSdkVersion(feature.getActivity()) >= 23 || PermissionUtils.hasSelfPermissions(feature.getActivity(), BLUETOOTH_PERMISSIONS)) {
                    if (PermissionUtils.verifyPermissions(grantResults) && pendingAuthCallback != null) {
                        pendingAuthCallback.grant();
                    }
                    // Cleared whether granted or denied, so a denial drops the pending action.
                    pendingAuthCallback = null;
                }
                return;

            case 5:
                if (PermissionUtils.getTargetSdkVersion(feature.getActivity()) >= 23 || PermissionUtils.hasSelfPermissions(feature.getActivity(), BLUETOOTH_ONLY_PERMISSIONS)) {
                    if (PermissionUtils.verifyPermissions(grantResults) && pendingScanCallback != null) {
                        pendingScanCallback.grant();
                    }
                    pendingScanCallback = null;
                }
                return;

            default:
                return;
        }
    }

    static boolean isAwaitingResult() {
        return pendingAuthCallback != null || pendingScanCallback != null;
    }

    static void requestAuthPermission(ERLFeature feature, HardwareAuth hardwareAuth) {

        if (PermissionUtils.hasSelfPermissions(feature.getActivity(), BLUETOOTH_PERMISSIONS)) {
            feature.sendAuth(hardwareAuth);
        } else {
            pendingAuthCallback = new AuthPermissionCallback(feature, hardwareAuth);
            feature.requestPermissions(BLUETOOTH_PERMISSIONS, 4);
        }
    }

    static void requestScanPermission(ERLFeature feature, boolean autoScan) {
        if (PermissionUtils.hasSelfPermissions(feature.getActivity(), BLUETOOTH_ONLY_PERMISSIONS)) {
            feature.disconnect(autoScan);
        } else {
            pendingScanCallback = new ScanPermissionCallback(feature, autoScan);
            feature.requestPermissions(BLUETOOTH_ONLY_PERMISSIONS, 5);
        }
    }
}
