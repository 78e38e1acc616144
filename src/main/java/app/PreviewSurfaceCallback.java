/*
 * Plays the recorded video in a loop on the activity's preview surface while that surface exists.
 * surfaceCreated builds a MediaPlayer for the path the activity resolves, and
 * LoopingPreparedListener starts it looping. surfaceDestroyed releases the player and then has the
 * activity encode two videos.
 */
package app;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

import timber.log.Timber;

final class PreviewSurfaceCallback implements SurfaceHolder.Callback {

  private VideoVerificationActivity activity;
  private String videoPath;
  private MediaPlayer mediaPlayer;

  PreviewSurfaceCallback(VideoVerificationActivity activity, String videoPath) {
    this.activity = activity;
    this.videoPath = videoPath;
  }

  @Override
  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public final void surfaceCreated(SurfaceHolder holder) {
    try {
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setDataSource(activity.videoPath(videoPath));
      mediaPlayer.setDisplay(activity.preview.getHolder());
      mediaPlayer.setOnPreparedListener(LoopingPreparedListener.getInstance());

      // An IOException from setting the data source or preparing is only logged, so no playback
      // starts; the player is still assigned for release later.
      mediaPlayer.prepare();
    } catch (IOException e) {
      Timber.e(e);
    }
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder holder) {
    // The player is released before the two encodes, and both run on every surface teardown.
    mediaPlayer.release();

    activity.encodeVideoBase64("1");
    activity.encodeVideoBase64("2");
  }
}
