/*
 * Handed to the feature when a location rationale is due; proceed issues the location request
 * under code 0, which onLocationPermissionResult handles.
 */
package app.features;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

final class TerritoryPermissionCallback implements PermissionRequest {
    /**
     * Weak, so nothing happens if the feature is already gone.
     */
    private final WeakReference<InsideBusinessTerritoryFeature> featureRef;

    TerritoryPermissionCallback(InsideBusinessTerritoryFeature feature) {
        this.featureRef = new WeakReference<>(feature);
    }

    @Override
    public final void proceed() {
        InsideBusinessTerritoryFeature feature = this.featureRef.get();
        if (feature == null) {
            return;
        }

        feature.requestPermissions(TerritoryPermissions.LOCATION_PERMISSIONS, 0);
    }
}
