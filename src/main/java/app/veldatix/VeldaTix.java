/*
 * Coordinates the lock. setCredentials opens a Bluetooth connection through
 * ERLCommunicationService, whose callbacks come back as onConnected, onDisconnected and
 * onLockStateChanged. On connect, the lock counts as authenticated when the stored eKey progress
 * covers all stored keys. Otherwise the EKeyTransfer fed by setEKeys reports through onStarted,
 * onSegmentsChanged and onFinished. The flags authenticated and unlockPending, together with the
 * service's lock state, decide when an OTP step from OtpSequence runs. deviceState records the
 * outcome.
 */
package app.veldatix;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import app.veldatix.ERLCommunicationService.LockState;
import app.veldatix.commands.EKeyTransfer;
import app.veldatix.commands.EKeyTransferListener;
import app.veldatix.commands.OtpSequence;
import app.veldatix.commands.OtpSequenceListener;
import app.veldatix.commands.ReadLockStateCommand;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Driver of the ERL Bluetooth lock. The credential id is the lock's Bluetooth address; the
 * credential secret and the eKeys are transferred as segments, and one OTP key toggles the lock.
 * Once the transfer is done a locked lock is opened; disconnect() locks it again first.
 */
public class VeldaTix implements EKeyTransferListener, OtpSequenceListener {

    public enum ERLDeviceState {
        NOT_CONNECTED, DEVICE_UNSUPPORTED, BLUETOOTH_DISABLED, CONNECTING, AUTHENTICATING, LOCKED, UNLOCKED
    }

    private final Context context;
    private final LockStore store;
    private final ERLCommunicationService service;
    private final EKeyTransfer eKeyTransfer;
    private final OtpSequence otpSequence;

    /**
     * NOT_CONNECTED until setCredentials; the connection callbacks then move it through
     * CONNECTING, AUTHENTICATING and LOCKED or UNLOCKED.
     */
    private ERLDeviceState deviceState = ERLDeviceState.NOT_CONNECTED;
    private String credentialId;
    private String credentialSecret;
    private boolean authenticated;
    /**
     * Set on every connect. Cleared once a known lock state has been seen while authenticated;
     * disconnect clears it too.
     */
    private boolean unlockPending;

    public VeldaTix(Context context) {
        this.context = context;
        this.store = new LockStore(context);
        this.service = new ERLCommunicationService(this);
        this.eKeyTransfer = new EKeyTransfer(store);
        this.eKeyTransfer.setListener(this);
        this.otpSequence = new OtpSequence(store, service.getCommandQueue());
        this.otpSequence.setListener(this);
    }

    /** Splits a combined key string into its keys, in order. */
    public static List<String> splitKeys(String combinedKeys) {
        List<String> keys = new ArrayList<>();
        for (String key : combinedKeys.split(",")) {
            // Example: " k1, ,k2 " gives [k1, k2]; blank entries are dropped and each key is
            // trimmed.
            if (!key.trim().isEmpty()) {
                keys.add(key.trim());
            }
        }
        return keys;
    }

    /** Converts a hexadecimal key into the bytes written to the lock. */
    public static byte[] toBytes(String key) {
        // Example: "0aff" gives two bytes, 0x0a and 0xff (-1 as a Java byte). An odd trailing
        // character is ignored, and a non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[key.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(key.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Connects to the lock with this id, unless it is already connected or connecting. */
    public void setCredentials(String credentialId, String credentialSecret) {
        // The secret is updated even when the connection is kept, so a later setEKeys uses it.
        this.credentialSecret = credentialSecret;
        // Example: calling again with the same id while CONNECTING only updates the secret. After
        // disconnect the id is null, so the same id connects again.
        if (credentialId.equals(this.credentialId) && deviceState != ERLDeviceState.NOT_CONNECTED) {
            return;
        }
        this.credentialId = credentialId;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Closing first ends any old connection. Its onDisconnected resets the state to
        // NOT_CONNECTED, which is why CONNECTING is set only afterwards.
        service.close(false);
        authenticated = false;
        setDeviceState(ERLDeviceState.CONNECTING);
        // getRemoteDevice throws IllegalArgumentException when the id is not a valid Bluetooth
        // address.
        service.connect(context, manager.getAdapter().getRemoteDevice(credentialId));
    }

    /** The credential secret goes first, followed by the eKeys. */
    public void setEKeys(String eKeys) {
        // Example: secret "s" and eKeys "a,b" give "s,a,b", which is three segments.
        eKeyTransfer.setKeys(credentialSecret + "," + eKeys);
        eKeyTransfer.enqueue(service.getCommandQueue());
    }

    public void setOtpKeys(String otpKeys) {
        otpSequence.setKeys(otpKeys);
    }

    /** Locks an unlocked lock with the next OTP key, then closes the connection. */
    public void disconnect() {
        unlockPending = false;
        // The lock is locked again only when authenticated and the last reported state is
        // UNLOCKED.
        if (authenticated && service.getLockState() == LockState.UNLOCKED) {
            otpSequence.runNext(service);
        }
        // close(true) defers while the queue still holds work, so pending commands are not
        // dropped.
        service.close(true);
        // Cleared so that a later setCredentials with the same id connects again.
        credentialId = null;
    }

    public ERLDeviceState getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(ERLDeviceState state) {
        Timber.d("ERL device state: %s", state);
        deviceState = state;
    }

    void onConnected() {
        setDeviceState(ERLDeviceState.AUTHENTICATING);
        unlockPending = true;
        String keys = store.getEKeys();
        // Example: three stored keys with a stored progress of 3 count as authenticated; a
        // progress of 2, or no stored keys, do not.
        authenticated = keys != null && store.getEKeyProgress() >= splitKeys(keys).size();
        // The read's result arrives through onLockStateChanged, which may then open the lock.
        service.getCommandQueue().enqueue(new ReadLockStateCommand());
    }

    void onDisconnected() {
        authenticated = false;
        setDeviceState(ERLDeviceState.NOT_CONNECTED);
    }

    void onLockStateChanged(LockState state) {
        // Until the lock is authenticated, deviceState stays AUTHENTICATING whatever the lock
        // reports.
        if (authenticated && state != LockState.UNKNOWN) {
            setDeviceState(state == LockState.LOCKED ? ERLDeviceState.LOCKED : ERLDeviceState.UNLOCKED);
        }
        unlockIfPending();
    }

    /** Opens a locked lock once per connection, when authenticated and the state is known. */
    private void unlockIfPending() {
        LockState state = service.getLockState();
        if (unlockPending && authenticated && state != LockState.UNKNOWN) {
            unlockPending = false;
            // A lock that is already unlocked only clears the flag, so no OTP key is spent.
            if (state == LockState.LOCKED) {
                otpSequence.runNext(service);
            }
        }
    }

    @Override
    public void onStarted() {
        setDeviceState(ERLDeviceState.AUTHENTICATING);
    }

    /** All segments are confirmed: a locked lock is opened with the next OTP key. */
    @Override
    public void onFinished() {
        authenticated = true;
        // Without a known state, a read is queued, and its result comes back through
        // onLockStateChanged.
        if (service.getLockState() == LockState.UNKNOWN) {
            service.getCommandQueue().enqueue(new ReadLockStateCommand());
        } else {
            onLockStateChanged(service.getLockState());
        }
    }

    @Override
    public void onSegmentsChanged() {
        // Any change to the segments withdraws authentication until onFinished runs again.
        authenticated = false;
    }

    @Override
    public void onOtpDone() {
        // This is only logged; deviceState is left unchanged.
        Timber.w("ERL lock: no OTP key toggled the lock");
    }
}
