package app.features;

import android.app.AlertDialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import app.communication.requests.CarReservationHandlingRequest.CarReservationHandlingType;
import app.communication.reservations.ReservationHandlingResponse;
import app.di.AppModule;
import app.veldatix.VeldaTix;
import app.global.ReservationsUpdatedEvent;
import app.model.HardwareAuth;
import app.model.Reservation;

import logging.util.Logger;

import com.sacoora.app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Connects to the ERL lock for a reservation after Bluetooth and permission checks.
 */
public class ERLFeature extends BaseFeature {

    private HardwareAuth auth;
    protected EventBus eventBus;
    protected Context context;

    private UserAction pendingAction = UserAction.NONE;

    public ERLFeature() {
        // Injection must come before context and eventBus are read.
        AppModule.getComponent().inject(this);
        enabled = context.getResources().getBoolean(R.bool.feature_available_bluetooth_erl_lock);
        eventBus.a(this);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        eventBus.c(this);
    }

    /**
     * Sets all the necessary credentials for the ERL lock to work.
     */
    protected final void sendAuth(HardwareAuth authData) {
        VeldaTix lock = null;
        lock.setCredentials(authData.getCredentialId(), authData.getCredentialSecret());
        lock.setEKeys(authData.getEKeys());
        lock.setOtpKeys(authData.getOtpKeys());
    }

    // Handles response for reservation listener
    @Subscribe
    public void onReservationHandlingResponse(ReservationHandlingResponse response)
    {
        if(response.getSuccess()) {
            CarReservationHandlingType action = CarReservationHandlingType.CancelReservation;
        }
    }

    // Handles reservation listener
    @Subscribe
    public void onReservationUpdated(ReservationsUpdatedEvent event) {
    }

    public final void connectForReservation(Reservation reservation, FragmentActivity activity)
    {
        if (reservation == null) {
            return;
        }

        // The auth is kept for onAttached(), which hands it to the permission request.
        auth = reservation.getHardwareAuth();

        if (auth == null) {
            Logger.log("reservation auth is null!");
            return;
        }

        if(!enabled)
        {
            return;
        }

        if(isEnabled())
        {
            // The alert appears only when both checks hold, and it does not stop the method; the
            // checks below still run.
            if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && ((BluetoothManager)activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter() == null) {
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.erl_alert_title_ble_not_available))
                        .setPositiveButton("OK", null)
                        .setMessage(activity.getString(R.string.erl_toast_ble_not_available))
                        .setCancelable(true)
                        .create();

                dialog.show();
            }
        }

        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        // Without a Bluetooth manager or with the adapter off, the method returns without showing
        // anything.
        if (manager == null) {
            VeldaTix.ERLDeviceState state = VeldaTix.ERLDeviceState.DEVICE_UNSUPPORTED;
            return;
        }

        if (!manager.getAdapter().isEnabled()) {
            VeldaTix.ERLDeviceState state = VeldaTix.ERLDeviceState.BLUETOOTH_DISABLED;
            return;
        }

        // The action is recorded before show(), since onAttached() reads it after the fragment
        // attaches.
        this.pendingAction = UserAction.CONNECT;
        this.show(activity);
    }

    @Override
    protected final void onAttached() {
        if (this.pendingAction == UserAction.CONNECT) {
            BluetoothPermissions.requestAuthPermission(this, this.auth);
        }
        else if (this.pendingAction == UserAction.LOCK || this.pendingAction == UserAction.UNLOCK) {
            BluetoothPermissions.requestScanPermission(this, this.pendingAction == UserAction.LOCK);
        }

        // Reset so a later attach does not repeat the request; the fragment is then removed at
        // once.
        this.pendingAction = UserAction.NONE;
        this.setShown(false);
    }

    protected final void disconnect(boolean secure) {
        try {
            VeldaTix lock = null;
            lock.disconnect();
        }
        catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Gives the answer of an permission dialog to the BluetoothPermissions class
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BluetoothPermissions.onPermissionResult(this, requestCode, grantResults);
    }
}
