// Stand-in for the PermissionsDispatcher-style pending request type the app names
// permissions.util.PermissionTask (library not served here).
package permissions.util;

public interface PermissionTask {

    /** Ends the pending request. */
    void cancel();
}
