// Stand-in for the PermissionsDispatcher helpers the app names permissions.util.PermissionUtil
// (library not served here); the work is done by the PermissionUtils stand-in.
package permissions.util;

import android.app.Activity;

import permissions.dispatcher.PermissionUtils;

public final class PermissionUtil {

    private PermissionUtil() {
    }

    public static boolean hasPermissions(Activity activity, String[] permissions) {
        return PermissionUtils.hasSelfPermissions(activity, permissions);
    }

    public static int getApiLevel(Activity activity) {
        return PermissionUtils.getTargetSdkVersion(activity);
    }

    public static boolean allGranted(int[] grantResults) {
        return PermissionUtils.verifyPermissions(grantResults);
    }

    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        return PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions);
    }
}
