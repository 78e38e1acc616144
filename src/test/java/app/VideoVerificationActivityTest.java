/*
 * Robolectric tests of the video verification wizard, which records a licence video and a face
 * video and submits them to the backend started once for the class on port 8089. Before each test,
 * the shadow camera gets a back camera and a front camera and a 480p camcorder profile. record()
 * drives one recording through the tap, the countdown and the preview surface callbacks. The tests
 * cover the full record-and-submit path, back navigation, a failed upload, release of the review
 * player, and release of a camera that rejects its parameters.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.VideoVerificationActivity.WizardState;
import app.communication.requests.LoginRequest;
import app.communication.reservations.UserVerificationEvent;

import backend.Backend;

import com.sacoora.app.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoVerificationActivityTest {

  private VideoVerificationActivity activity;

  @BeforeClass
  public static void startBackend() throws Exception {
    Backend.start(8089);
  }

  @AfterClass
  public static void stopBackend() {
    Backend.stop();
  }

  @Before
  public void cameras() {
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    ShadowCamera.addCameraInfo(0, back);
    ShadowCamera.addCameraInfo(1, front);
    ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
        3000, CamcorderProfile.QUALITY_480P, 2, 2, 2000000, 30, 720, 480, 3, 96000, 44100, 1));
  }

  private void tap(int button) {
    ((ViewGroup) activity.buttonList.getChildAt(button)).findViewById(R.id.button_action).performClick();
  }

  private String caption(int button) {
    return ((TextView) activity.buttonList.getChildAt(button).findViewById(R.id.button_text)).getText().toString();
  }

  /** Record, 3 s countdown, the camera surface comes up and records for 3 s, then the review. */
  private void record(String postfix) throws Exception {
    tap(1);
    ShadowLooper.idleMainLooper();
    assertEquals(View.VISIBLE, activity.recordingDelayCountDown.getVisibility());
    assertTrue(TestWait.until(() -> activity.verificationBanner.getVisibility() == View.GONE));
    // The test writes the video file itself at the path the activity uses for this postfix, so a
    // file exists when recording ends and when it is submitted.
    try (FileOutputStream video = new FileOutputStream(activity.videoPath(postfix))) {
      video.write(("video " + postfix).getBytes());
    }
    ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.preview).getFakeSurfaceHolder();
    // Calling surfaceCreated on each registered callback brings the preview surface up, after
    // which the recorder must exist.
    for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
      callback.surfaceCreated(holder);
    }
    assertTrue(activity.recorder != null);
    // Three rows mark the review state, where the main button has turned into retake.
    assertTrue(TestWait.until(() -> activity.buttonList.getChildCount() == 3));
    assertEquals(activity.getString(R.string.video_verification_button_retake), caption(1));
  }

  @Test
  public void recordsLicenceAndFaceAndSubmitsBothVideos() throws Exception {
    new LoginRequest().send("ben@example.com", "secret2");
    assertTrue(TestWait.until(() -> CarSharingApplication.getUserSession().getAccount() != null));
    activity = Robolectric.buildActivity(VideoVerificationActivity.class).setup().get();
    assertEquals(activity.getString(R.string.video_verification_button_record), caption(1));
    // the caption is written on the black screen in the buttons' text colour
    assertEquals(activity.getColor(R.color.video_verification_button_text),
        ((TextView) activity.buttonList.getChildAt(1).findViewById(R.id.button_text)).getCurrentTextColor());

    record("1");
    tap(2);
    // Accepting the licence video moves the wizard to the face step, shown by the second banner
    // text.
    assertEquals(activity.getString(R.string.video_verification_banner_info_2), activity.verificationText.getText().toString());
    record("2");
    tap(2);
    // tap(2) accepts the face video, then tap(1) submits both videos.
    tap(1);

    assertTrue(TestWait.until(() -> activity.isFinishing()));
    assertEquals(activity.getString(R.string.video_verification_toast_submit_succeeded), ShadowToast.getTextOfLatestToast());
    // The licence video file must be gone after the upload succeeds.
    assertFalse(new File(activity.videoPath("1")).exists());
  }

  @Test
  public void backGoesToTheStartOfTheStepAndAFailedUploadReturnsToSubmit() {
    activity = Robolectric.buildActivity(VideoVerificationActivity.class).setup().get();
    // FACE_DELAY is set directly: one back returns to the start of the face step, and a second
    // back returns to the start of the licence step.
    activity.showState(WizardState.FACE_DELAY);
    activity.onBackPressed();
    assertEquals(activity.getString(R.string.video_verification_banner_info_2), activity.verificationText.getText().toString());
    activity.onBackPressed();
    assertEquals(activity.getString(R.string.video_verification_banner_info_1), activity.verificationText.getText().toString());

    activity.showState(WizardState.SUBMIT_UPLOADING);
    // An empty UserVerificationEvent during upload is handled as a failure: the failure toast
    // shows, the main button offers submit again and the screen stays open.
    activity.eventBus.post(new UserVerificationEvent());
    ShadowLooper.idleMainLooper();
    assertEquals(activity.getString(R.string.video_verification_toast_submit_failed), ShadowToast.getTextOfLatestToast());
    assertEquals(activity.getString(R.string.video_verification_button_submit), caption(1));
    assertFalse(activity.isFinishing());

    activity.showState(WizardState.LICENSE_BEGIN);
    // Back at the first step has nowhere to go, so it finishes the activity.
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void theReviewPlayerIsReleasedWhenItsSurfaceGoesAlsoIfTheVideoCannotBeRead() {
    List<ShadowMediaPlayer> players = new ArrayList<>();
    // Every created player is collected, and ASSERT makes any call in an invalid state fail the
    // test.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> {
      shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
      players.add(shadow);
    });
    activity = Robolectric.buildActivity(VideoVerificationActivity.class).setup().get();
    // Video 1 gets 3000 ms of playable media; video 2 throws IOException when set as the data
    // source, so the face review covers the unreadable case.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.videoPath("1")), new ShadowMediaPlayer.MediaInfo(3000, 0));
    ShadowMediaPlayer.addException(DataSource.toDataSource(activity.videoPath("2")), new IOException("unreadable"));

    // Each review creates a player when its surface appears and must release it when the surface
    // goes, leaving both players in END.
    for (WizardState review : new WizardState[]{WizardState.LICENSE_EVALUATE, WizardState.FACE_EVALUATE}) {
      activity.showState(review);
      ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.preview).getFakeSurfaceHolder();
      for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
        callback.surfaceCreated(holder);
        callback.surfaceDestroyed(holder);
      }
    }
    assertEquals(2, players.size());
    assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
  }

  /** A back camera without continuous video focus refuses the parameters. */
  @Implements(Camera.class)
  public static class CameraWithoutVideoFocus extends ShadowCamera {
    static CameraWithoutVideoFocus refused;

    @Implementation
    protected void setParameters(Camera.Parameters parameters) {
      // Saved before throwing, since the exception leaves no other way to reach this camera.
      refused = this;
      throw new RuntimeException("setParameters failed");
    }
  }

  @Test
  @Config(shadows = CameraWithoutVideoFocus.class)
  public void aCameraThatRefusesItsParametersIsReleased() {
    activity = Robolectric.buildActivity(VideoVerificationActivity.class).setup().get();
    // Setup alone opens the camera and sets its parameters, so the refusal has happened by the
    // time setup returns.
    assertTrue(CameraWithoutVideoFocus.refused.isReleased());
  }
}
