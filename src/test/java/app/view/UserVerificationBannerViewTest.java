package app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import app.CarSharingApplication;
import app.ImageVerificationActivity;
import app.MainActivity;
import app.TestWait;
import app.VideoVerificationActivity;
import app.communication.requests.LoginRequest;
import app.global.UserAccountEvent;
import app.model.UserAccount;

import backend.Backend;

import com.sacoora.app.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UserVerificationBannerViewTest {

  private static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private final Application app = RuntimeEnvironment.getApplication();
  private MainActivity activity;

  @Before
  public void camerasAndEarlierGrants() {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.VIBRATE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
  }

  private static UserAccount account(String state) throws Exception {
    return UserAccount.fromJson(new JSONObject().put("userId", 2).put("currentTime", 0)
        .put("verificationStates", state));
  }

  @After
  public void stopBackend() {
    Backend.stop();
  }

  /** Ben (not enrolled in the backend's data) logs in, then the main screen opens. */
  private UserVerificationBannerView bannerOfBen() throws Exception {
    Backend.start(8089);
    new LoginRequest().send("ben@example.com", "secret2");
    assertTrue(TestWait.until(() -> CarSharingApplication.getUserSession().getAccount() != null));
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    return find((ViewGroup) activity.findViewById(R.id.root));
  }

  private static UserVerificationBannerView find(ViewGroup group) {
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      if (child instanceof UserVerificationBannerView) {
        return (UserVerificationBannerView) child;
      }
      if (child instanceof ViewGroup && find((ViewGroup) child) != null) {
        return find((ViewGroup) child);
      }
    }
    return null;
  }

  private Intent tapAndAnswer(UserVerificationBannerView banner, int result) {
    banner.performClick();
    ShadowLooper.idleMainLooper();
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[] {result, result});
    ShadowLooper.idleMainLooper();
    return startedScreen();
  }

  /** The next started activity of the app, past the system's permission screens. */
  private Intent startedScreen() {
    Intent intent = shadowOf(app).getNextStartedActivity();
    while (intent != null && intent.getComponent() == null) {
      intent = shadowOf(app).getNextStartedActivity();
    }
    return intent;
  }

  @Test
  public void tapOnNotEnrolledStartsTheVideoWizardWhenTheCameraIsGranted() throws Exception {
    shadowOf(app).grantPermissions(CAMERA);
    UserVerificationBannerView banner = bannerOfBen();
    assertEquals(View.VISIBLE, banner.getVisibility());
    assertEquals(app.getString(R.string.user_verification_banner_state_not_enrolled), banner.description.getText());

    banner.performClick();
    ShadowLooper.idleMainLooper();
    Intent started = startedScreen();
    assertEquals(VideoVerificationActivity.class.getName(), started.getComponent().getClassName());
    // WRITE_EXTERNAL_STORAGE is refused without a dialog for targets of 33 and up
    assertTrue(app.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.TIRAMISU);
  }

  /** Posts the account with the state until the banner shows it (a refresh answer may come between). */
  private static void accountIs(UserVerificationBannerView banner, String state, int text) throws Exception {
    UserAccount account = account(state);
    assertTrue(TestWait.until(() -> {
      banner.eventBus.post(new UserAccountEvent(null, account));
      ShadowLooper.idleMainLooper();
      return text == 0 ? banner.getVisibility() == View.GONE
          : banner.getVisibility() == View.VISIBLE && banner.description.getText().equals(banner.getContext().getString(text));
    }));
  }

  @Test
  public void bannerTextFollowsTheVerificationState() throws Exception {
    UserVerificationBannerView banner = bannerOfBen();
    accountIs(banner, "video_verification_pending", R.string.user_verification_banner_state_pending);
    assertFalse(banner.hasOnClickListeners());
    accountIs(banner, "video_verification_rejected", R.string.user_verification_banner_state_rejected);
    assertTrue(banner.hasOnClickListeners());
    accountIs(banner, "video_verification_approved", 0);

    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, false);
    accountIs(banner, "video_verification_not_enrolled", R.string.user_verification_banner_device_not_supported);
    assertFalse(banner.hasOnClickListeners());
  }

  @Test
  public void refusedCameraFallsBackToImagesAndRefusedForGoodShowsAnAlert() throws Exception {
    for (String permission : CAMERA) {
      shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
    }
    Intent started = tapAndAnswer(bannerOfBen(), PackageManager.PERMISSION_DENIED);
    assertEquals(ImageVerificationActivity.class.getName(), started.getComponent().getClassName());

    for (String permission : CAMERA) {
      shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
    }
    assertEquals(null, tapAndAnswer(bannerOfBen(), PackageManager.PERMISSION_DENIED));
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
  }
}
