/*
 * Owns the GATT connection to the lock and its command queue. Every GATT callback is posted to the
 * main-thread handler, so the queue, the characteristics and lockState change only there.
 * Callbacks for any gatt other than the current one are dropped. After connect, the connected
 * state starts service discovery. Discovery fills in the two characteristics, tells the lock
 * driver and starts the queue. From then on, write results and lock-state values become events for
 * the running command. close tears everything down either at once or after the queue has drained.
 */
package app.veldatix;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.veldatix.commands.ERLCommand;
import app.veldatix.commands.EventType;

import java.util.UUID;

/**
 * The GATT connection to the lock. GATT callbacks are handed to the main thread and turned into
 * events for the running command of the queue.
 */
public class ERLCommunicationService extends BluetoothGattCallback {

    public enum LockState { UNKNOWN, LOCKED, UNLOCKED }

    /**
     * Fixed ids of the lock's service and of its write and lock-state characteristics, looked up
     * after service discovery.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID WRITE_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID LOCK_STATE_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CommandQueue commandQueue = new CommandQueue(this);
    private final VeldaTix lock;

    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic lockStateCharacteristic;
    private LockState lockState = LockState.UNKNOWN;
    /**
     * Set by close(true) while commands remain, and checked each time a command finishes.
     */
    private boolean closeWhenIdle;

    ERLCommunicationService(VeldaTix lock) {
        this.lock = lock;
    }

    void connect(Context context, BluetoothDevice device) {
        // A new connection cancels any close deferred from the previous one.
        closeWhenIdle = false;
        // With autoConnect set to false, the connection attempt is direct; its outcome arrives in
        // onConnectionStateChange.
        gatt = device.connectGatt(context, false, this);
    }

    /** Closes the connection now, or once the queued commands are done. */
    void close(boolean whenIdle) {
        // Example: with one command running, close(true) only sets closeWhenIdle. When that
        // command finishes and nothing else waits, onCommandFinished calls close(false).
        if (whenIdle && !commandQueue.isIdle()) {
            closeWhenIdle = true;
            return;
        }
        closeWhenIdle = false;
        // Waiting commands are dropped and the running one's timeout is cancelled before the link
        // goes away.
        commandQueue.clear();
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        gatt = null;
        writeCharacteristic = null;
        lockStateCharacteristic = null;
        // The driver is told on every close, even when no connection existed, so its state always
        // returns to not connected.
        lock.onDisconnected();
    }

    boolean isReady() {
        // Both characteristics must have been found; if the service lacks either one, the queue
        // never starts.
        return gatt != null && writeCharacteristic != null && lockStateCharacteristic != null;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public BluetoothGattCharacteristic getWriteCharacteristic() {
        return writeCharacteristic;
    }

    public BluetoothGattCharacteristic getLockStateCharacteristic() {
        return lockStateCharacteristic;
    }

    public LockState getLockState() {
        return lockState;
    }

    public CommandQueue getCommandQueue() {
        return commandQueue;
    }

    /** Attaches the command, which starts its work. */
    public void runCommand(ERLCommand command) {
        // The queue has already made this command current, so events dispatched from now on reach
        // it.
        command.attach(this);
    }

    public void onCommandFinished(ERLCommand command) {
        // The queue may start its next command first; the deferred close then waits until that one
        // finishes too.
        commandQueue.onFinished(command);
        if (closeWhenIdle && commandQueue.isIdle()) {
            close(false);
        }
    }

    private void dispatch(EventType event) {
        ERLCommand command = commandQueue.getCurrent();
        // When no command is running, the event is dropped.
        if (command != null) {
            command.handleEvent(event);
        }
    }

    @Override
    public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
        handler.post(() -> {
            // Callbacks from an earlier or closed connection are ignored; after close, gatt is
            // null, so none of them match.
            if (gatt != this.gatt) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A disconnect from the lock closes everything at once and drops the queued
                // commands.
                close(false);
            }
        });
    }

    @Override
    public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
        handler.post(() -> {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            // A failed discovery, a stale connection or a lock without the service leaves the
            // characteristics unset, so isReady stays false.
            if (gatt != this.gatt || status != BluetoothGatt.GATT_SUCCESS || service == null) {
                return;
            }
            writeCharacteristic = service.getCharacteristic(WRITE_UUID);
            lockStateCharacteristic = service.getCharacteristic(LOCK_STATE_UUID);
            lock.onConnected();
            // Commands queued while connecting start here.
            commandQueue.runNext();
        });
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final int status) {
        // The characteristic is not checked, so any write result counts for the running command.
        handler.post(() -> dispatch(status == BluetoothGatt.GATT_SUCCESS
                ? EventType.WRITE_CHARACTERISTIC_SUCCESSFUL : EventType.WRITE_CHARACTERISTIC_FAILED));
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // A successful read is handled exactly like a notification; failed reads are ignored.
            onCharacteristicChanged(gatt, characteristic);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Only the lock-state characteristic is handled.
        if (!LOCK_STATE_UUID.equals(characteristic.getUuid())) {
            return;
        }
        // The value is taken on the callback thread, before the post.
        final byte[] value = characteristic.getValue();
        // Any first byte other than 1, such as 2, counts as UNLOCKED; a null or empty value gives
        // UNKNOWN.
        handler.post(() -> {
            // The lock reports 1 for locked and 0 for unlocked.
            lockState = value == null || value.length == 0 ? LockState.UNKNOWN
                    : value[0] == 1 ? LockState.LOCKED : LockState.UNLOCKED;
            // The driver sees the new state before the running command gets UPDATE_LOCK_STATE.
            lock.onLockStateChanged(lockState);
            dispatch(EventType.UPDATE_LOCK_STATE);
        });
    }
}
