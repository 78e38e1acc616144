// Stand-in for the PermissionsDispatcher interface GrantableRequest (library not served here):
// a pending permission request that can be issued again or run its granted action.
package permissions.dispatcher;

public interface GrantableRequest {

    /** Issues the permission request again. */
    void proceed();

    /** Runs the action the permissions were asked for. */
    void grant();
}
