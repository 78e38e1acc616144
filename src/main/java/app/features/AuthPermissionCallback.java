/*
 * Resumes a pending hardware authentication once Bluetooth permissions are settled: proceed
 * re-requests them under code 4, and grant sends the stored auth through the feature.
 */
package app.features;

import app.model.HardwareAuth;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;

final class AuthPermissionCallback implements GrantableRequest {
    /**
     * Held weakly so a callback parked in BluetoothPermissions' static field does not keep the
     * feature alive; both methods do nothing once it has been collected.
     */
    private final WeakReference<ERLFeature> featureRef;
    private final HardwareAuth auth;

    AuthPermissionCallback(ERLFeature feature, HardwareAuth auth) {
        this.featureRef = new WeakReference<>(feature);
        this.auth = auth;
    }

    @Override
    public final void proceed() {
        ERLFeature feature = featureRef.get();
        if (feature == null) {
            return;
        }

        feature.requestPermissions(BluetoothPermissions.BLUETOOTH_PERMISSIONS, 4);
    }

    @Override
    public final void grant() {
        ERLFeature feature = featureRef.get();
        if (feature == null) {
            return;
        }

        feature.sendAuth(this.auth);
    }
}
