/*
 * Starts the main screen with the network permissions denied and checks how the connection check
 * feature handles the permission result. With request code 6, a grant marks the feature as shown
 * and a refusal leaves it unshown; in both cases the feature is then removed. A result with any
 * other code, here 3, leaves it attached.
 */
package app.features;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConnectionCheckFeatureTest {

    /**
     * The order matches the grant arrays given in the tests, one result per permission.
     */
    private static final String[] NETWORK = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};

    /** Starts the main screen without the network permissions; returns its waiting connection check. */
    private static ConnectionCheckFeature startWithoutNetworkPermissions() {
        // Denying the permissions before startup makes the feature wait for a result instead of
        // finishing right away.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(NETWORK);
        FragmentManager fragments = Robolectric.buildActivity(MainActivity.class).setup().get()
                .getSupportFragmentManager();
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof ConnectionCheckFeature) return (ConnectionCheckFeature) fragment;
        }
        // Returns null if the screen did not add the feature.
        return null;
    }

    @Test
    public void theNetworkPermissionsAreAskedAndAGrantShowsTheFeature() {
        ConnectionCheckFeature feature = startWithoutNetworkPermissions();
        // While the permissions are missing, the feature is added but not shown.
        assertFalse(feature.shown);

        // Code 6 is the code this feature answers; the grant results match NETWORK one for one.
        feature.onRequestPermissionsResult(6, NETWORK,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertTrue(feature.shown);
        // After handling the grant, the feature removes itself.
        assertFalse(feature.isAdded());
    }

    @Test
    public void aRefusalHidesTheFeatureAndOtherRequestCodesAreIgnored() {
        ConnectionCheckFeature feature = startWithoutNetworkPermissions();
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // A result with another code does not touch the feature, so it stays attached.
        feature.onRequestPermissionsResult(3, NETWORK, refused);
        ShadowLooper.idleMainLooper();
        assertTrue(feature.isAdded());

        // A refusal with the feature's own code removes it without ever showing it.
        feature.onRequestPermissionsResult(6, NETWORK, refused);
        ShadowLooper.idleMainLooper();
        assertFalse(feature.shown);
        assertFalse(feature.isAdded());
    }
}
