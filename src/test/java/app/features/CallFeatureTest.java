/*
 * Drives the hotline feature on the real main screen under Robolectric. The top bar's call button
 * opens the hotline dialog; its buttons start a phone call, open the FAQ panel, write a mail or
 * cancel. Calling needs the CALL_PHONE permission: a refusal shows an alert with the number, and a
 * grant leads to a call intent. Each path must close the dialog, and after a call or a cancel the
 * CallFeature fragment must no longer be attached.
 */
package app.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.view.CallAlertDialog;
import app.TestWait;
import app.MainActivity;
import app.panelview.PanelControllerWeb;
import app.panelview.PanelFragment;

import com.sacoora.app.R;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CallFeatureTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so every test gets a new activity built by this
     * field initializer.
     */
    private final MainActivity activity = start(app);
    /**
     * Set by onShow once the test has registered on the feature's bus.
     */
    private PanelFragment.EventShow shown;

    @Subscribe
    public void onShow(PanelFragment.EventShow event) {
        shown = event;
    }

    /** Starts the main screen with the permissions granted at install or before. */
    private static MainActivity start(Application app) {
        // CALL_PHONE is left out so that the first call attempt has to request it.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.VIBRATE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the top bar's call button and returns the hotline dialog. */
    private Dialog openHotline() {
        // Pending main-thread work runs before and after the click so the dialog actually exists
        // when it is looked up.
        ShadowLooper.idleMainLooper();
        activity.getWindow().getDecorView().findViewWithTag("bar_button_right").performClick();
        ShadowLooper.idleMainLooper();
        return TestWait.showing(CallAlertDialog.class);
    }

    /**
     * Reports whether a CallFeature fragment is still attached; the tests use it to check that the
     * feature removes itself when done.
     */
    private boolean hasCallFeature() {
        ShadowLooper.idleMainLooper();
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CallFeature) return true;
        }
        return false;
    }

    @Test
    public void hotlineCallAsksForThePhonePermissionAndARefusalIsExplained() {
        Dialog hotline = openHotline();
        hotline.findViewById(R.id.button_call).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);

        // The refusal is given to the activity, which passes the result on to the feature.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The alert shows the bare number, so the tel: scheme is removed before comparing.
        String number = app.getString(R.string.tel_service_hotline).replace("tel:", "");
        assertTrue(shadowOf(alert).getMessage().toString().contains(number));
        assertFalse(hotline.isShowing());

        // Once granted, the same button starts the call right away without asking again.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        openHotline().findViewById(R.id.button_call).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse(app.getString(R.string.tel_service_hotline)), call.getData());
        assertFalse(hasCallFeature());
    }

    @Test
    public void hotlineOpensTheFaqWritesAMailOrIsCancelled() {
        Dialog hotline = openHotline();
        // The feature's own bus posts the panel event, so the test registers there to receive it.
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CallFeature) ((CallFeature) fragment).eventBus.register(this);
        }
        hotline.findViewById(R.id.button_faq).performClick();
        // The FAQ button asks for a web panel and closes the dialog.
        assertTrue(shown.controller instanceof PanelControllerWeb);
        assertFalse(hotline.isShowing());

        // Back closes the FAQ panel so the call button can be reached again.
        activity.onBackPressed();
        openHotline().findViewById(R.id.button_mail).performClick();
        // The mail intent is wrapped in a chooser, so it is taken out of EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(app.getString(R.string.service_mail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // No one is logged in, so the body is the text meant for users who are not signed in.
        assertEquals(app.getString(R.string.feature_hotline_alert_mail_body_unregistered),
                mail.getStringExtra(Intent.EXTRA_TEXT));

        Dialog cancelled = openHotline();
        cancelled.findViewById(R.id.button_cancel).performClick();
        assertFalse(cancelled.isShowing());
        assertFalse(hasCallFeature());
    }
}
