package app.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnimatedImageSequenceViewTest {

  @Test
  public void aRestartedAnimationAdvancesOneFrameEvery500Ms() {
    AnimatedImageSequenceView view = new AnimatedImageSequenceView(RuntimeEnvironment.getApplication());
    int[] frames = {android.R.drawable.ic_menu_camera, android.R.drawable.ic_menu_revert, android.R.drawable.ic_media_play};
    view.startAnimation(frames);
    shadowOf(Looper.getMainLooper()).idle();
    // the wizard resets and starts the icon again on each step
    view.reset();
    view.startAnimation(frames);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, view.frameIndex);

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertEquals(1, view.frameIndex);
  }
}
