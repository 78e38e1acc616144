/*
 * Connects a reservation's Bluetooth lock and passes it the reservation's credentials.
 * connectForReservation stores the hardware auth, warns when the device lacks Bluetooth LE, and
 * records an unsupported or disabled adapter on the lock. Otherwise it marks a CONNECT action and
 * calls show(). When the fragment attaches, onAttached hands the pending action to
 * BluetoothPermissions and resets it; the fragment is removed at once unless a permission result
 * is awaited, and after any result arrives. The feature also listens on the event bus and
 * disconnects the lock when a reservation cancellation succeeds.
 */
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

import timber.log.Timber;

import com.sacoora.app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ERLFeature extends BaseFeature {

    /**
     * Read by onAttached: CONNECT requests the auth permission, while LOCK and UNLOCK request the
     * scan permission, with a boolean that is true for LOCK.
     */
    enum UserAction { NONE, CONNECT, LOCK, UNLOCK }

    private HardwareAuth auth;
    protected EventBus eventBus;
    protected Context context;
    private final VeldaTix lock;

    private UserAction pendingAction = UserAction.NONE;

    public ERLFeature() {
        AppModule.getComponent().inject(this);
        // context and eventBus are read straight after injection. A false resource flag leaves
        // enabled false, which turns show() into a no-op.
        enabled = context.getResources().getBoolean(R.bool.feature_available_bluetooth_erl_lock);
        lock = new VeldaTix(context);
        // Registered from construction on, so every instance receives bus events, including
        // reservation responses.
        eventBus.register(this);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        eventBus.unregister(this);
    }

    /**
     * Sets all the necessary credentials for the ERL lock to work.
     */
    protected final void sendAuth(HardwareAuth authData) {
        // Pushes the credential pair, the eKeys and the OTP keys from the auth object onto the
        // lock controller.
        lock.setCredentials(authData.getCredentialId(), authData.getCredentialSecret());
        lock.setEKeys(authData.getEKeys());
        lock.setOtpKeys(authData.getOtpKeys());
    }

    // Handles response for reservation listener
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReservationHandlingResponse(ReservationHandlingResponse response)
    {
        // Only a successful cancellation disconnects; failures and other handling types leave the
        // lock connection as it is.
        if(response.getSuccess() && response.handlingType == CarReservationHandlingType.CancelReservation) {
            disconnect(true);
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

        auth = reservation.getHardwareAuth();

        // auth is overwritten before this check, so a reservation without auth also clears the
        // auth kept from an earlier call.
        if (auth == null) {
            Timber.d("reservation auth is null!");
            return;
        }

        if(!enabled)
        {
            return;
        }

        if(isEnabled())
        {
            // The warning appears only when the LE system feature is missing and there is also no
            // Bluetooth service or adapter; the method carries on after showing it.
            if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && (activity.getSystemService(Context.BLUETOOTH_SERVICE) == null || ((BluetoothManager)activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter() == null)) {
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.erl_alert_title_ble_not_available))
                        .setPositiveButton("OK", null)
                        .setMessage(activity.getString(R.string.erl_toast_ble_not_available))
                        .setCancelable(true)
                        .create();

                dialog.show();
            }
        }

        // The adapter is checked again through the injected context. A missing or disabled adapter
        // is recorded on the lock as a device state, and no fragment is shown.
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        if (manager == null || manager.getAdapter() == null) {
            lock.setDeviceState(VeldaTix.ERLDeviceState.DEVICE_UNSUPPORTED);
            return;
        }

        if (!manager.getAdapter().isEnabled()) {
            lock.setDeviceState(VeldaTix.ERLDeviceState.BLUETOOTH_DISABLED);
            return;
        }

        // If the feature is already shown, show() returns early and the action is not consumed;
        // otherwise onAttached picks it up.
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

        // Reset so a later attach does not repeat the request; the fragment is removed at once
        // unless a permission result is awaited.
        this.pendingAction = UserAction.NONE;
        if (!BluetoothPermissions.isAwaitingResult()) this.setShown(false);
    }

    /**
     * Any exception from the lock is logged and swallowed, so the bus handler that calls this does
     * not throw.
     */
    protected final void disconnect(boolean secure) {
        try {
            lock.disconnect();
        }
        catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Gives the answer of an permission dialog to the BluetoothPermissions class
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BluetoothPermissions.onPermissionResult(this, requestCode, grantResults);
        // Runs after every result and removes the fragment that was kept for the permission
        // dialog.
        this.setShown(false);
    }
}
