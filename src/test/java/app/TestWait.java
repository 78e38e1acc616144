package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

/**
 * Bounded wait for background requests and timers: runs the main looper, 100 ms of its clock per
 * round, until the condition holds (max 5 s).
 */
public final class TestWait {

  public interface Condition {
    boolean holds();
  }

  public static boolean until(Condition condition) throws InterruptedException {
    for (int i = 0; i < 50; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      if (condition.holds()) {
        return true;
      }
      Thread.sleep(100);
    }
    return false;
  }
}
