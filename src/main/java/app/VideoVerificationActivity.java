/*
 * Runs a step-by-step wizard that records two short videos, the first with the back camera and the
 * second with the front camera, lets the user review each one, and then sends both to the server
 * as Base64 text. showState is the single entry point for every step. It first clears the previous
 * step's views and pending handler tasks through resetUi, then stores the new state and builds
 * that step's buttons, banner and camera preview. The countdown and capture steps pass the next
 * state to task objects posted on the main-thread handler, or to surface callbacks, so those
 * objects can move the wizard on. Recordings are cache files named by videoPath with the postfix
 * "1" or "2", and they are deleted after a successful submit and in onDestroy. The event bus is
 * registered only between onResume and onPause, and the server's answer arrives in
 * onUserVerificationResponse.
 */
package app;

import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.communication.reservations.UserVerificationEvent;
import app.di.AppModule;
import app.communication.requests.AccountRequest;
import app.communication.requests.UserVerificationRequest;
import app.features.VideoVerificationFeature;
import app.model.UserAccount;
import app.view.AnimatedImageSequenceView;

import butterknife.BindView;
import butterknife.ButterKnife;

import timber.log.Timber;

import com.sacoora.app.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("deprecation")
public class VideoVerificationActivity extends AppCompatActivity {

  /**
   * Milliseconds. Within this class it is only used as the countdown handed to
   * scheduleDelayedState by both delay steps.
   */
  static final int VIDEO_LENGTH = 3000; // ms
  /**
   * Recording size cap: 1024 * 1024 * 3 = 3,145,728 bytes, passed to setMaxFileSize.
   */
  private static final int TARGET_MB = 3;
  /* main thread handler */
  final Handler handler = new Handler(Looper.getMainLooper());
  @Inject protected EventBus eventBus;
  @Inject protected VideoVerificationFeature verificationFeature;
  @BindView(R.id.animated_icon) protected AnimatedImageSequenceView animatedIcon;
  @BindView(R.id.root) protected View root;
  @BindView(R.id.recording_progress_bar) protected View recordingProgressbar;
  @BindView(R.id.recording_delay_count_down) protected TextView recordingDelayCountDown;
  @BindView(R.id.button_container) protected ViewGroup buttonList;
  @BindView(R.id.video_container) protected ViewGroup videoViewContainer;
  @BindView(R.id.verification_info_banner) protected View verificationBanner;
  @BindView(R.id.verification_info_text) protected TextView verificationText;
  @BindView(R.id.verification_submit_indicator) protected ProgressBar submitIndicator;
  protected SurfaceView preview;
  /* data members */
  private Camera camera;
  /**
   * NONE is only the initial value. onCreate replaces it with LICENSE_BEGIN, and onResume redraws
   * whatever state is stored, so coming back from the background rebuilds the current step.
   */
  private WizardState wizardState = WizardState.NONE;

  /**
   * Scans camera ids 0..count-1 and takes the first one whose facing matches. It returns an opened
   * camera, or null when no camera matches or opening fails, so callers must handle null.
   */
  private Camera openCamera(int facing) {
    Camera.CameraInfo cameraInfo;
    String noCamera = null;
    int id = -1;
    int count = Camera.getNumberOfCameras();
    for (int i = 0; i < count; i++) {
      Camera.getCameraInfo(i, cameraInfo = new Camera.CameraInfo());
      if (cameraInfo.facing == facing) {
        id = i;
        break;
      }
    }
    /* open camera */
    if (id == -1) noCamera = "Invalid camera id!";
    else if (Camera.getNumberOfCameras() == 0) noCamera = "device has no camera";
    else {
      Camera camera = null;
      try {
        camera = Camera.open(id);
        /* the back camera keeps refocusing while recording */
        if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
          Camera.Parameters parameters = camera.getParameters();
          parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
          camera.setParameters(parameters);
        }
        return camera;
      } catch (Exception e) {
        Timber.e(e);
        // Camera.open may have thrown before assigning, so camera can still be null here;
        // releaseCamera ignores null.
        releaseCamera(camera);
        return null;
      }
    }
    Timber.w(noCamera);
    return null;
  }

  /**
   * Builds a prepared but not yet started recorder that writes to videoPath(postfix). Recording
   * stops at limit milliseconds or at 3 MB, whichever comes first. MediaRecorder needs its setters
   * in order: camera and source, then output format, then encoder, frame rate, size and bitrate.
   * On a failed prepare the recorder is released and null is returned.
   */
  MediaRecorder createRecorder(Camera camera, Surface previewTarget, String postfix, int limit) {
    MediaRecorder recorder = new MediaRecorder();
    CamcorderProfile cpHigh;
    recorder.setCamera(camera);
    recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
    try {
      // If looking up the 480p profile throws, the low-quality profile is used instead, and every
      // encoder setting below is copied from whichever profile was chosen.
      cpHigh = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
    } catch (Exception ex) {
      cpHigh = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
    }
    recorder.setOutputFormat(cpHigh.fileFormat);
    recorder.setVideoEncoder(cpHigh.videoCodec);
    recorder.setVideoFrameRate(cpHigh.videoFrameRate);
    recorder.setVideoSize(cpHigh.videoFrameWidth, cpHigh.videoFrameHeight);
    recorder.setVideoEncodingBitRate(cpHigh.videoBitRate);
    recorder.setMaxDuration(limit);
    recorder.setMaxFileSize(1024 * 1024 * TARGET_MB);
    recorder.setOutputFile(videoPath(postfix));
    recorder.setPreviewDisplay(previewTarget);
    try {
      recorder.prepare();
      return recorder;
    } catch (RuntimeException | IOException ex) {
      Timber.e(ex);
      // The recorder was never started, so the stop inside releaseRecorder fails and is only
      // logged, while reset and release still run.
      releaseRecorder(recorder);
      return null;
    }
  }

  /**
   * clears pending callbacks and the views of the current step
   */
  private void resetUi() {
    // A null token removes every pending callback and message on this handler.
    handler.removeCallbacksAndMessages(null);
    recordingProgressbar.setVisibility(View.GONE);
    recordingDelayCountDown.setVisibility(View.GONE);
    animatedIcon.setColorFilter(
      getResources().getColor(R.color.video_verification_overlay), PorterDuff.Mode.SRC_ATOP);
    animatedIcon.reset();
    submitIndicator.setVisibility(View.GONE);
    buttonList.removeAllViews();
    // preview is null before the first step and may already be detached; it is only removed while
    // it still belongs to the container.
    if (preview != null && preview.getParent() == videoViewContainer)
      videoViewContainer.removeView(preview);
  }

  /**
   * The button is inflated without a parent and takes layout params from buttonList when it is
   * added. The casts below assume those are LinearLayout.LayoutParams, and each button gets weight
   * 1 so the buttons share the row by equal weight.
   */
  private void addButton(int captionId, int iconId, int bgCol, Runnable action) {
    String caption = getResources().getString(captionId);
    ViewGroup buttonContainer = (ViewGroup) LayoutInflater.from(this)
      .inflate(R.layout.view_button, null);
    Button button = buttonContainer.findViewById(R.id.button_action);
    button.setBackgroundColor(getResources().getColor(bgCol));
    button.setTextColor(getResources().getColor(R.color.video_verification_button_text));
    ((TextView) buttonContainer.findViewById(R.id.button_text)).setText(caption);
    ((ImageView) buttonContainer.findViewById(R.id.button_icon)).setImageResource(iconId);
    // With a null action the button is shown but does nothing when clicked.
    if (action != null)
      button.setOnClickListener(view -> invoke(action));
    this.buttonList.addView(buttonContainer);
    ((LinearLayout.LayoutParams) buttonContainer.getLayoutParams()).gravity = Gravity.CENTER;
    ((LinearLayout.LayoutParams) buttonContainer.getLayoutParams()).weight = 1.0f;
  }

  /**
   * The task gets the current wall-clock time as its start, plus the deadline and the next state.
   * It is posted at once, not delayed, so any waiting is left to the task. resetUi cancels it.
   */
  private void scheduleDelayedState(long deadline, WizardState state) {
    long now = System.currentTimeMillis();
    RecordingDelayTask task = new RecordingDelayTask(this, now, deadline, state);
    handler.post(task);
  }

  /**
   * Shows the progress bar first, then posts a task carrying the start time, the duration and the
   * state to move to.
   */
  void startRecordingProgress(long duration, WizardState state) {
    recordingProgressbar.setVisibility(View.VISIBLE);
    long now = System.currentTimeMillis();
    RecordingProgressTask task = new RecordingProgressTask(this, now, duration, state);
    handler.post(task);
  }

  /**
   * Camera.lock takes the camera back from a MediaRecorder before the preview is stopped and the
   * camera released. Each call sits in its own try, so a failure in one step never skips the later
   * ones.
   */
  static void releaseCamera(Camera camera) {
    if (camera != null) {
      try {
        camera.lock();
      } catch (Exception ex) {
        Timber.w("Camera already locked!");
      }
      try {
        camera.stopPreview();
      } catch (Exception ex) {
        Timber.w("Camera already stopped Preview!");
      }
      try {
        camera.release();
      } catch (Exception ex) {
        Timber.w("Camera already released!");
      }
    }
  }

  /**
   * file and transition are null for plain preview steps; capture steps pass the recording postfix
   * and the state that follows. With a null camera nothing is added, so the step shows no preview.
   */
  private void attachPreview(Camera camera, String file, WizardState transition) {
    if (camera == null) {
      Timber.w("Failed to setup camera!");
      return;
    }
    preview = new SurfaceView(this);
    preview.getHolder().addCallback(new VideoSurfaceCallback(this, file, camera, transition));
    videoViewContainer.addView(preview);
  }

  /**
   * Stop, reset and release are each guarded, so a recorder in any state is still released.
   */
  static void releaseRecorder(MediaRecorder recorder) {
    if (recorder != null) {
      try {
        recorder.stop();
      } catch (Exception ex) {
        Timber.e(ex);
      }
      try {
        recorder.reset();
      } catch (Exception ex) {
        Timber.e(ex);
      }
      try {
        recorder.release();
      } catch (Exception ex) {
        Timber.e(ex);
      }
    }
  }

  /**
   * resetUi runs before anything else, so the old buttons, preview and pending tasks are gone
   * before the new step builds its own.
   */
  void showState(WizardState newState) {

    resetUi();
    wizardState = newState;

    switch (newState) {
      case LICENSE_BEGIN:
      // default shares the first step's branch, so NONE and any unlisted state show the licence
      // intro.
      default:
        animatedIcon.startAnimation(new int[]{R.drawable.video_verification_icon_record_license_0,
          R.drawable.video_verification_icon_record_license_1});
        addButton(R.string.video_verification_button_cancel,
          android.R.drawable.ic_menu_close_clear_cancel,
          R.color.video_verification_button_bg_adverse,
          () -> finish());
        addButton(R.string.video_verification_button_record,
          android.R.drawable.ic_menu_camera,
          R.color.video_verification_button_bg_primary,
          () -> showState(WizardState.LICENSE_DELAY));
        setBannerText(getResources().getText(R.string.video_verification_banner_info_1));
        camera = openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        attachPreview(camera, null, null);
        break;
      case LICENSE_DELAY:
        camera = openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        attachPreview(camera, null, null);
        scheduleDelayedState(VIDEO_LENGTH, WizardState.LICENSE_CAPTURE);
        break;
      case LICENSE_CAPTURE:
        camera = openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        // Postfix "1" names the output file, and LICENSE_EVALUATE is handed to the callback as the
        // next step. The banner is hidden while recording.
        attachPreview(camera, "1", WizardState.LICENSE_EVALUATE);
        setBannerText(null);
        break;
      case LICENSE_EVALUATE:
        addButton(R.string.video_verification_button_cancel,
          android.R.drawable.ic_menu_close_clear_cancel,
          R.color.video_verification_button_bg_adverse,
          () -> finish());
        addButton(R.string.video_verification_button_retake,
          android.R.drawable.ic_menu_revert,
          R.color.video_verification_button_bg_adverse,
          () -> showState(WizardState.LICENSE_DELAY));
        addButton(R.string.video_verification_button_proceed,
          android.R.drawable.ic_media_play,
          R.color.video_verification_button_bg_primary,
          () -> showState(WizardState.FACE_BEGIN));
        setBannerText(getResources().getText(R.string.video_verification_banner_review));
        // Shows a review surface bound to recording "1".
        startVerificationPreview("1");
        break;
      case FACE_BEGIN:
        animatedIcon.startAnimation(new int[]{R.drawable.video_verification_icon_record_face_0,
          R.drawable.video_verification_icon_record_face_1});
        addButton(R.string.video_verification_button_cancel,
          android.R.drawable.ic_menu_close_clear_cancel,
          R.color.video_verification_button_bg_adverse,
          () -> finish());
        addButton(R.string.video_verification_button_record,
          android.R.drawable.ic_menu_camera,
          R.color.video_verification_button_bg_primary,
          () -> showState(WizardState.FACE_DELAY));
        setBannerText(getResources().getText(R.string.video_verification_banner_info_2));
        // The face steps mirror the licence steps, but use the front camera and postfix "2".
        camera = openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        attachPreview(camera, null, null);
        break;
      case FACE_DELAY:
        camera = openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        attachPreview(camera, null, null);
        scheduleDelayedState(VIDEO_LENGTH, WizardState.FACE_CAPTURE);
        break;
      case FACE_CAPTURE:
        camera = openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        attachPreview(camera, "2", WizardState.FACE_EVALUATE);
        setBannerText(null);
        break;
      case FACE_EVALUATE:
        addButton(R.string.video_verification_button_cancel,
          android.R.drawable.ic_menu_close_clear_cancel,
          R.color.video_verification_button_bg_adverse,
          () -> finish());
        addButton(R.string.video_verification_button_retake,
          android.R.drawable.ic_menu_revert,
          R.color.video_verification_button_bg_adverse,
          () -> showState(WizardState.FACE_DELAY));
        addButton(R.string.video_verification_button_proceed,
          android.R.drawable.ic_media_play,
          R.color.video_verification_button_bg_primary,
          () -> showState(WizardState.SUBMIT_BEGIN));
        setBannerText(getResources().getText(R.string.video_verification_banner_review));
        startVerificationPreview("2");
        break;
      case SUBMIT_BEGIN:
        addButton(R.string.video_verification_button_cancel,
          android.R.drawable.ic_menu_close_clear_cancel,
          R.color.video_verification_button_bg_adverse,
          () -> finish());
        addButton(R.string.video_verification_button_submit,
          android.R.drawable.ic_menu_upload,
          R.color.video_verification_button_bg_primary,
          () -> submitRecordings());
        setBannerText(getResources().getText(R.string.video_verification_banner_info_3));
        break;
      // No buttons are added here, so while uploading only the banner and the spinner are visible.
      case SUBMIT_UPLOADING:
        setBannerText(getResources().getText(R.string.video_verification_banner_submitting));
        submitIndicator.setVisibility(View.VISIBLE);
        break;
    }
  }

  private void setBannerText(CharSequence bannerText) {
    // Passing null hides the whole banner.
    verificationBanner.setVisibility(bannerText == null ? View.GONE : View.VISIBLE);
    verificationText.setText(bannerText);
  }

  static void invoke(Runnable runnable) {
    runnable.run();
  }

  private void startVerificationPreview(String file) {
    preview = new SurfaceView(this);
    preview.getHolder().addCallback(new PreviewSurfaceCallback(this, file));
    videoViewContainer.addView(preview);
  }

  /**
   * @return the recording encoded as base64 or null on failure
   */
  @Nullable
  final String encodeVideoBase64(String postfix) {
    // length() is 0 for a missing file, and opening it then throws, so null is returned.
    // Base64.DEFAULT output contains line breaks.
    File file = new File(videoPath(postfix));
    int size = (int) file.length();
    byte[] bytes = new byte[size];
    try (FileInputStream input = new FileInputStream(file)) {
      input.read(bytes);
      return Base64.encodeToString(bytes, Base64.DEFAULT);
    } catch (Exception ex) {
      Timber.e(ex);
      return null;
    }
  }

  /**
   * Removes both fixed recording paths, if they exist, whatever step the wizard is in.
   */
  private void deleteRecordings() {
    File cameraDataFile = new File(videoPath("1"));
    if (cameraDataFile.exists())
      cameraDataFile.delete();
    cameraDataFile = new File(videoPath("2"));
    if (cameraDataFile.exists())
      cameraDataFile.delete();
  }

  /**
   * For example, postfix "1" gives <cacheDir>/verification_1.mp4. Recording, reading and deleting
   * all depend on this same path.
   */
  final String videoPath(String postfix) {
    return getCacheDir() + "/verification_" + postfix + ".mp4";
  }

  /**
   * The uploading state is shown before encoding. Both files are encoded before either result is
   * checked. If either is null, the method logs and returns without sending a request.
   */
  void submitRecordings() {
    showState(WizardState.SUBMIT_UPLOADING);
    String licenseVideo = encodeVideoBase64("1");
    String faceVideo = encodeVideoBase64("2");
    if (licenseVideo == null) {
      Timber.w("Failed to fetch first video!");
      return;
    }
    if (faceVideo == null) {
      Timber.w("Failed to fetch second video!");
      return;
    }
    Timber.d("%d chars for first; %d chars for second", licenseVideo.length(), faceVideo.length());
    // The answer comes back as a UserVerificationEvent handled in onUserVerificationResponse.
    new UserVerificationRequest().send(licenseVideo, faceVideo);
  }

  /**
   * The licence steps after the intro, and FACE_BEGIN, go back to the licence intro. The later
   * face steps and both submit steps go back to the face intro. LICENSE_BEGIN and NONE close the
   * activity.
   */
  @Override public void onBackPressed() {
    switch (wizardState) {
      case LICENSE_DELAY:
      case LICENSE_CAPTURE:
      case LICENSE_EVALUATE:
      case FACE_BEGIN:
        showState(WizardState.LICENSE_BEGIN);
        break;

      case FACE_DELAY:
      case FACE_CAPTURE:
      case FACE_EVALUATE:
      case SUBMIT_BEGIN:
      case SUBMIT_UPLOADING:
        showState(WizardState.FACE_BEGIN);
        break;

      case LICENSE_BEGIN:
        default:
          finish();
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_verification);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    ButterKnife.bind(this);
    // Set before onResume, whose showState call draws this first step.
    wizardState = WizardState.LICENSE_BEGIN;
    // Injection has to finish before onResume registers eventBus.
    AppModule.getComponent().inject(this);

  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The recorder is released only when the activity is destroyed during a capture step. The
    // camera is always released, and both recordings are deleted.
    boolean capture = wizardState == WizardState.LICENSE_CAPTURE ||
      wizardState == WizardState.FACE_CAPTURE;
    if (capture) releaseRecorder(recorder);
    releaseCamera(camera);
    deleteRecordings();
    verificationFeature.hide();
  }

  @Override protected void onPause() {
    super.onPause();
    // Pending tasks and the preview are cleared here. Because onResume redraws the stored state, a
    // pause during a countdown restarts that step.
    resetUi();
    eventBus.unregister(this);
  }

  @Override public void onResume() {
    super.onResume();
    // Registered before showState so an answer to a later submit can be received.
    eventBus.register(this);
    showState(wizardState);
  }

  /**
   * Delivered on the main thread, so it can update views directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUserVerificationResponse(UserVerificationEvent response) {
    // On success the stored account is loaded from preferences and sent again, and the recordings
    // are deleted before finishing. On failure the wizard returns to SUBMIT_BEGIN so the user can
    // submit again.
    if (response.isSuccess()) {
      UserAccount account = UserAccount.loadFromPreferences(this);
      new AccountRequest().send(account);
      CharSequence msg = getResources().getText(R.string.video_verification_toast_submit_succeeded);
      Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
      deleteRecordings();
      finish();
    } else {
      showState(WizardState.SUBMIT_BEGIN);
      CharSequence msg = getResources().getText(R.string.video_verification_toast_submit_failed);
      Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

  }

  /* recorder of the running capture */
  MediaRecorder recorder;

  /**
   * The wizard's steps: licence, then face, each with intro, countdown, capture and review, then
   * submit.
   */
  enum WizardState {
    /**
     * The order here is only declarative; transitions come from showState, the button actions,
     * onBackPressed and the objects given a next state.
     */
    NONE, LICENSE_BEGIN, LICENSE_DELAY, LICENSE_CAPTURE, LICENSE_EVALUATE,
    FACE_BEGIN, FACE_DELAY, FACE_CAPTURE, FACE_EVALUATE, SUBMIT_BEGIN, SUBMIT_UPLOADING
  }

}
