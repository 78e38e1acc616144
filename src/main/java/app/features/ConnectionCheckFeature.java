/*
 * Once attached, checks the INTERNET and ACCESS_NETWORK_STATE permissions through
 * ConnectionPermissions and records the outcome. A grant marks the feature shown, and either kind
 * of denial marks it hidden. Each outcome calls setShown, so the fragment added by show() is
 * removed in every case.
 */
package app.features;

public class ConnectionCheckFeature extends BaseFeature {

    public ConnectionCheckFeature() {
        enabled = true;
    }

    /**
     * Requests the network permissions.
     */
    @Override
    protected final void onAttached() {
        ConnectionPermissions.requestConnectionPermission(this);
    }

    protected final void onPermissionGranted() {
        this.setShown(true);
    }

    protected final void onPermissionDenied() {
        this.setShown(false);
    }

    protected final void onPermissionDeniedPermanently() {
        this.setShown(false);
    }

    /**
     * Gives the answer of an permission dialog to the ConnectionPermissions class
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ConnectionPermissions.onConnectionPermissionResult(this, requestCode, grantResults);
    }
}
