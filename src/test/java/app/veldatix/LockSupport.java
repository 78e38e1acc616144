package app.veldatix;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import erl.LockDevice;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Puts the stand-in lock behind the GATT connections the app opens to the lock's address.
 */
public final class LockSupport {
    public static final String ADDRESS = "00:11:22:33:44:55";

    public static BluetoothDevice device() {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter.getRemoteDevice(ADDRESS);
    }

    public static void attach(LockDevice lock) {
        shadowOf(device()).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            shadow.addDiscoverableService(lock.getService());
            shadow.setGattCallback(lock.connect(shadow.getGattCallback()));
            shadow.notifyConnection(ADDRESS);
        });
    }

    /** The last connection the app opened to the lock. */
    public static ShadowBluetoothGatt lastGatt() {
        List<BluetoothGatt> gatts = shadowOf(device()).getBluetoothGatts();
        return shadowOf(gatts.get(gatts.size() - 1));
    }
}
