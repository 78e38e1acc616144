/*
 * Resumes a pending scan once the Bluetooth permission is settled: proceed re-requests it under
 * code 5, and grant calls disconnect with the stored autoScan flag.
 */
package app.features;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;

final class ScanPermissionCallback implements GrantableRequest {
    /**
     * Weak so the parked callback does not keep the feature alive; a collected feature turns both
     * methods into no-ops.
     */
    private final WeakReference<ERLFeature> featureRef;
    private final boolean autoScan;

    ScanPermissionCallback(ERLFeature feature, boolean autoScan) {
        this.featureRef = new WeakReference<>(feature);
        this.autoScan = autoScan;
    }

    @Override
    public final void proceed() {
        ERLFeature feature = featureRef.get();
        if (feature == null) {
            return;
        }

        feature.requestPermissions(BluetoothPermissions.BLUETOOTH_ONLY_PERMISSIONS, 5);
    }

    @Override
    public final void grant() {
        ERLFeature feature = featureRef.get();
        if (feature == null) {
            return;
        }

        feature.disconnect(autoScan);
    }
}
