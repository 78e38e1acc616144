/*
 * Robolectric tests of the image verification screen against a backend started once for the class
 * on port 8089. One test declares a camera, logs a user in and waits for the session account, then
 * expects the screen to upload and finish with the success toast. The other declares no camera and
 * expects the screen to be finishing as soon as setup returns.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import app.communication.requests.LoginRequest;

import backend.Backend;

import com.sacoora.app.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageVerificationActivityTest {

  @BeforeClass
  public static void startBackend() throws Exception {
    Backend.start(8089);
  }

  @AfterClass
  public static void stopBackend() {
    Backend.stop();
  }

  @Test
  public void capturedImagesAreUploadedAndTheResultClosesTheScreen() throws Exception {
    // The camera flag is set before the activity is built because the screen checks it during
    // setup, as the second test shows.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    new LoginRequest().send("ben@example.com", "secret2");
    assertTrue(TestWait.until(() -> CarSharingApplication.getUserSession().getAccount() != null));

    ImageVerificationActivity activity = Robolectric.buildActivity(ImageVerificationActivity.class).setup().get();
    // The upload completes in the background, so the looper is driven in rounds until the screen
    // finishes rather than asserting straight after setup.
    assertTrue(TestWait.until(activity::isFinishing));
    assertEquals(activity.getString(R.string.video_verification_toast_submit_succeeded),
        ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void withoutACameraTheScreenClosesAtOnce() {
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
    ImageVerificationActivity activity = Robolectric.buildActivity(ImageVerificationActivity.class).setup().get();
    assertTrue(activity.isFinishing());
  }
}
