/*
 * Drives the electronic-lock feature end to end under Robolectric, with the Backend server on port
 * 8089 and a LockDevice attached through LockSupport. The first test runs the whole reservation
 * path: log in, load car 103, reserve it, answer the Bluetooth permission request the activity
 * makes, then watch the lock open and lock again on cancel. The second test calls
 * ERLFeature.connectForReservation directly with a reservation built from JSON, to check the
 * unsupported-adapter and disabled-adapter cases. Every step that depends on a reply waits through
 * TestWait.until, because the replies arrive asynchronously.
 */
package app.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Build;

import app.CarSharingApplication;
import app.MainActivity;
import app.TestWait;
import app.communication.requests.CarRequest;
import app.communication.requests.CarReservationHandlingRequest;
import app.communication.requests.LoginRequest;
import app.model.Reservation;
import app.model.ReservationCreateModel;
import app.veldatix.LockSupport;

import backend.Backend;

import com.sacoora.app.R;

import erl.LockDevice;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ERLFeatureTest {

    @After
    public void stopBackend() {
        // Runs after each test, even a failing one, so the port that Backend.start binds is
        // released for the next test.
        Backend.stop();
    }

    @Test
    public void aReservationWithLockCredentialsConnectsOpensTheLockAndLocksItWhenItEnds() throws Exception {
        Backend.start(8089);
        // Attached through LockSupport so that the test can later read the lock's state, the
        // values it received and the last GATT handle.
        LockDevice lock = new LockDevice(true, "0a01", "0a02", "0a03");
        LockSupport.attach(lock);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.VIBRATE);
        // The Bluetooth permissions start out denied, so the feature has to request them, and the
        // wait after reserve depends on that.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN);
        // setup() takes the activity through create, start and resume, so its features are live
        // before any request is sent.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // connectGatt without BLUETOOTH_CONNECT throws for targets of 31 and up
        assertTrue(activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.S);
        new LoginRequest().send("anna@example.com", "secret1");
        // Each request is awaited before the next is sent, because the reservation needs the
        // logged-in account and car 103 in the cache.
        assertTrue(TestWait.until(() -> CarSharingApplication.getUserSession().getAccount() != null));
        new CarRequest().requestById(103, false);
        assertTrue(TestWait.until(() -> CarSharingApplication.getDataCache().getCar(103) != null));
        ReservationCreateModel model = new ReservationCreateModel();
        model.car = CarSharingApplication.getDataCache().getCar(103);
        new CarReservationHandlingRequest().reserve(model);

        // the Bluetooth permissions are asked first
        assertTrue(TestWait.until(() -> shadowOf(activity).getLastRequestedPermission() != null
                && Manifest.permission.BLUETOOTH.equals(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0])));
        // Grants exactly the permissions named in the request, then calls the result callback by
        // hand, since no dialog answers it. The three GRANTED entries match requestedPermissions
        // by position.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // The lock opens only after the callback. The received values are compared as an ordered
        // list, so any change in the order of the handshake steps fails this check.
        assertTrue(TestWait.until(() -> !lock.isLocked()));
        assertEquals(Arrays.asList("5ec7e7", "a1a2a3a4", "b1b2b3b4", "c1c2c3c4", "0a01"), lock.getReceived());

        // Cancelling has to lock the device and also close the GATT connection. Each is awaited
        // separately, so neither is assumed to finish first.
        new CarReservationHandlingRequest().cancelReservation();
        assertTrue(TestWait.until(lock::isLocked));
        assertTrue(TestWait.until(() -> LockSupport.lastGatt().isClosed()));
    }

    /**
     * Builds a reservation straight from JSON without the backend. Its credentialId is
     * LockSupport.ADDRESS, so it points at the simulated device.
     */
    private static Reservation lockedReservation() throws Exception {
        return Reservation.fromJson(new JSONObject("{\"reservationId\": 5, \"licencePlate\": \"M-CD 103\", \"hardwareAuth\":"
                + " {\"credentialId\": \"" + LockSupport.ADDRESS + "\", \"credentialSecret\": \"5ec7e7\","
                + " \"eKeys\": \"a1a2\", \"otpKeys\": \"0a01,0a02\"}}"));
    }

    @Test
    public void withoutBluetoothAnAlertIsShownAndWithBluetoothOffNothingConnects() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With Bluetooth unsupported, the feature shows an alert dialog whose message is the
        // erl_toast_ble_not_available string.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        new ERLFeature().connectForReservation(lockedReservation(), activity);
        assertEquals(activity.getString(R.string.erl_toast_ble_not_available),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        BluetoothDevice device = LockSupport.device();
        // The device is taken before the adapter is disabled, so that its shadow can afterwards be
        // asked for GATT handles.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        new ERLFeature().connectForReservation(lockedReservation(), activity);
        // Runs the pending main-looper work, so any delayed permission request or connection would
        // already have happened before the checks.
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest last = shadowOf(activity).getLastRequestedPermission();
        // A null last request also passes. The only point is that no Bluetooth permission request
        // followed while the adapter was off.
        assertFalse(last != null && Manifest.permission.BLUETOOTH.equals(last.requestedPermissions[0]));
        assertTrue(shadowOf(device).getBluetoothGatts().isEmpty());
    }
}
