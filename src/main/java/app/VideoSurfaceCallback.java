/*
 * Ties the camera to a surface's lifetime for the verification wizard. With no video path,
 * surfaceCreated only starts a camera preview on the surface. With a path, it records to that path
 * through the activity's recorder for VIDEO_LENGTH and starts the progress bar with the wizard
 * state. surfaceDestroyed releases the recorder and the camera and clears the activity's recorder
 * field.
 */
package app;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import app.VideoVerificationActivity.WizardState;

import java.io.IOException;

import timber.log.Timber;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {

  private VideoVerificationActivity activity;
  private String videoPath;
  private Camera camera;
  private WizardState wizardState;

  VideoSurfaceCallback(VideoVerificationActivity activity, String videoPath, Camera camera, WizardState wizardState) {
    this.activity = activity;
    this.videoPath = videoPath;
    this.camera = camera;
    this.wizardState = wizardState;
  }

  @Override
  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public final void surfaceCreated(SurfaceHolder holder) {
    final boolean isRecording = videoPath != null;

    try {
      if (!isRecording) {
        camera.setPreviewDisplay(holder);
        camera.startPreview();
      }

      // The camera is unlocked in both cases, before any recorder is created, so a MediaRecorder
      // can take it over.
      camera.unlock();
    } catch (IOException e) {
      Timber.e(e);
    }

    if (isRecording) {
      try {
        // Any failure in creating or starting the recorder is logged, and the progress bar is then
        // not started.
        activity.recorder = activity.createRecorder(camera, holder.getSurface(), videoPath, VideoVerificationActivity.VIDEO_LENGTH);
        activity.recorder.start();

        activity.startRecordingProgress(VideoVerificationActivity.VIDEO_LENGTH, wizardState);
      } catch (Exception e) {
        Timber.e(e);
      }
    }
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder holder) {
    VideoVerificationActivity.releaseRecorder(activity.recorder);
    activity.recorder = null;

    VideoVerificationActivity.releaseCamera(camera);
  }

}
