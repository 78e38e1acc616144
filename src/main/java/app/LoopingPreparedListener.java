/*
 * A shared stateless listener: once a MediaPlayer is prepared, it sets the player to loop and
 * starts playback. getInstance returns the single instance.
 */
package app;

import android.media.MediaPlayer;

final class LoopingPreparedListener implements MediaPlayer.OnPreparedListener {

  private static final LoopingPreparedListener INSTANCE = new LoopingPreparedListener();

  private LoopingPreparedListener() {
  }

  public static MediaPlayer.OnPreparedListener getInstance() {
    return INSTANCE;
  }

  @Override
  public final void onPrepared(MediaPlayer mp) {
    mp.setLooping(true);
    mp.start();
  }

}
