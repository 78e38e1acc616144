/*
 * Runs UserLocationService while location permission is granted. After show() attaches the
 * fragment, TerritoryPermissions checks the permissions and calls back. On a grant the service
 * starts and the feature is marked shown; on either denial the feature is marked hidden. Each
 * callback goes through setShown, so the fragment is removed after the check, and a later hide()
 * stops the service through onHidden.
 */
package app.features;

import android.content.Context;
import android.content.Intent;

import app.di.AppModule;
import app.map.UserLocationService;

import com.sacoora.app.R;

import permissions.dispatcher.PermissionRequest;

public class InsideBusinessTerritoryFeature extends BaseFeature {

    protected Context context;

    private final Intent serviceIntent;

    public InsideBusinessTerritoryFeature() {
        AppModule.getComponent().inject(this);

        // Built from the injected context, so injection must come first; the same intent instance
        // is used to start and to stop the service.
        this.serviceIntent = new Intent(this.context, UserLocationService.class);

        enabled = context.getResources().getBoolean(R.bool.feature_available_inside_business_territory);
        shown = false;
    }

    @Override
    protected final void onAttached() {
        TerritoryPermissions.checkLocationPermissions(this);
    }

    /**
     * Stops the user location service.
     */
    @Override
    protected final void onHidden() {
        this.context.stopService(this.serviceIntent);
    }

    protected final void onPermissionGranted() {
        this.context.startService(this.serviceIntent);
        // Marking the feature shown lets a later hide() pass its shown check and stop the service.
        this.setShown(true);
    }

    protected final void onPermissionDenied() {
        this.setShown(false);
    }

    protected final void onPermissionDeniedPermanently() {
        this.setShown(false);
    }

    /**
     * Gives the answer of an permission dialog to the TerritoryPermissions class
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TerritoryPermissions.onLocationPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Static so permission helpers can issue a request without an instance.
     */
    protected static void proceedRequest(PermissionRequest request) {
        request.proceed();
    }
}
