// Stand-in for the ERL Bluetooth lock device (hardware, not available here). A plain stand-in that
// lets the app talk to it through Android's Bluetooth GATT as the test environment hosts it: it
// offers the lock's GATT service, answers every write, and a valid unused OTP key toggles its lock
// state, which the lock-state characteristic reports (1 = locked, 0 = unlocked).
package erl;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Only the callbacks overridden below reach the app; others, such as onCharacteristicChanged and
 * onDescriptorWrite, fall to BluetoothGattCallback's empty defaults and are dropped, so no
 * lock-state notification ever reaches the app.
 */
public class LockDevice extends BluetoothGattCallback {
    public static final UUID SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID WRITE_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID LOCK_STATE_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

    private final BluetoothGattService service =
            new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic lockState = new BluetoothGattCharacteristic(LOCK_STATE_UUID,
            BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_READ);
    private final Set<String> otpKeys;
    private final List<String> received = new ArrayList<>();
    private BluetoothGattCallback app;
    private int refusals;

    /** A lock in the given state that accepts each of the given hexadecimal OTP keys once. */
    public LockDevice(boolean locked, String... otpKeys) {
        this.otpKeys = new HashSet<>(Arrays.asList(otpKeys));
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(lockState);
        lockState.setValue(new byte[]{(byte) (locked ? 1 : 0)});
    }

    /** The GATT service the lock offers. */
    public BluetoothGattService getService() {
        return service;
    }

    /** Puts the lock between the connection and the app's callback; returns the callback to use. */
    public BluetoothGattCallback connect(BluetoothGattCallback appCallback) {
        this.app = appCallback;
        return this;
    }

    /** The next writes are answered with a failure and not acted on. */
    public void refuseNextWrites(int count) {
        refusals = count;
    }

    public boolean isLocked() {
        return lockState.getValue()[0] == 1;
    }

    /** Every value written to the lock, as hexadecimal text, in order. */
    public List<String> getReceived() {
        return received;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        app.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        app.onServicesDiscovered(gatt, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        StringBuilder hex = new StringBuilder();
        for (byte b : characteristic.getValue()) {
            hex.append(String.format("%02x", b));
        }
        received.add(hex.toString());
        if (refusals > 0) {
            refusals--;
            app.onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_FAILURE);
            return;
        }
        if (otpKeys.remove(hex.toString())) {
            lockState.setValue(new byte[]{(byte) (isLocked() ? 0 : 1)});
        }
        app.onCharacteristicWrite(gatt, characteristic, status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        app.onCharacteristicRead(gatt, characteristic, value, status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        app.onCharacteristicRead(gatt, characteristic, status);
    }
}
