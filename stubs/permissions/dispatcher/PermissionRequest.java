// Stand-in for the PermissionsDispatcher interface PermissionRequest (library not served here):
// a pending permission request that can be issued.
package permissions.dispatcher;

/**
 * There is no cancel() here, unlike the library's PermissionRequest, which has one.
 */
public interface PermissionRequest {

    /** Issues the permission request. */
    void proceed();
}
