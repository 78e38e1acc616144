// Stand-in for the PermissionsDispatcher interface GrantableRequest (library not served here):
// a pending permission request that can be issued again or run its granted action.
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {

    /** Runs the action the permissions were asked for. */
    void grant();
}
