/*
 * Waiting helpers for tests whose results arrive from background threads or timers, and a lookup
 * for a showing dialog among all shown ones.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Bounded wait for background requests and timers: runs the main looper, 100 ms of its clock per
 * round, until the condition holds (max 5 s).
 */
public final class TestWait {

  public interface Condition {
    boolean holds();
  }

  /**
   * Each round first advances the looper clock, then checks, then sleeps 100 ms of real time so
   * background threads can post; after 50 rounds it returns false, and callers assert the result.
   */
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

  /**
   * The last dialog of the type that is showing, or null. Start-up's service notification may show
   * its own dialog at any time, so the latest dialog need not be the one a tap opened.
   */
  public static Dialog showing(Class<? extends Dialog> type) {
    Dialog found = null;
    // Later matches overwrite earlier ones, so the most recently shown matching dialog wins.
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (type.isInstance(dialog) && dialog.isShowing()) found = dialog;
    }
    return found;
  }
}
