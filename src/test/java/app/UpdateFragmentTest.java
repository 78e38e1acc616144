/*
 * Robolectric tests of the update screen that the main screen shows when Play services are not
 * installed. Helpers register fake handlers for intents and build app-details settings intents.
 * The first test checks that the message sits below the top bar and that each button starts the
 * store page or a settings page. The second turns activity checks on and expects nothing to start
 * until a handler exists, then expects the store button to fall back to the https page.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.sacoora.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateFragmentTest {

  /**
   * Shared by the market: and https: intents, so both lead to the same store page.
   */
  private static final String STORE_PATH = "play.google.com/store/apps/details?id=com.google.android.gms&hl=en";

  private final Application app = RuntimeEnvironment.getApplication();

  private UpdateFragment showUpdateScreen() {
    // no Play services installed: the main screen shows the update screen
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Cleared after setup so that getNextStartedActivity returns only what a button click started.
    shadowOf(app).clearNextStartedActivities();
    return (UpdateFragment) activity.getSupportFragmentManager().findFragmentById(R.id.placeholder_background);
  }

  private void resolvable(Intent intent) {
    // A ResolveInfo with any package and name makes the intent count as resolvable.
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = "com.example.handler";
    info.activityInfo.name = "Handler";
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
  }

  private static Intent details(String pkg) {
    // An app-details settings intent whose data is a package: URI for the given package.
    return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", pkg, null));
  }

  @Test
  public void buttonsOpenTheStorePageAndTheAppSettings() {
    resolvable(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + STORE_PATH)));
    resolvable(details("com.google.android.gms"));
    resolvable(details("com.android.vending"));
    UpdateFragment update = showUpdateScreen();
    // the message starts below the top bar that lies over the update screen
    View message = ((ViewGroup) update.getView()).getChildAt(0);
    View topBar = update.getActivity().findViewById(R.id.placeholder_topbar);
    int[] messageAt = new int[2];
    int[] barAt = new int[2];
    message.getLocationInWindow(messageAt);
    topBar.getLocationInWindow(barAt);
    // The message's window y must be at or below the bar's bottom edge; the height check keeps a
    // zero-height bar from passing trivially.
    assertTrue(topBar.getHeight() > 0 && messageAt[1] >= barAt[1] + topBar.getHeight());

    update.buttonPlayServiceStore.performClick();
    assertEquals(Uri.parse("market://" + STORE_PATH), shadowOf(app).getNextStartedActivity().getData());
    update.buttonPlayServiceSettings.performClick();
    assertEquals(details("com.google.android.gms").getData(), shadowOf(app).getNextStartedActivity().getData());
    update.buttonPlayStoreSettings.performClick();
    Intent settings = shadowOf(app).getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    assertEquals(details("com.android.vending").getData(), settings.getData());
  }

  @Test
  public void withoutTheStoreAppTheWebPageOpensAndUnresolvableTargetsOpenNothing() {
    UpdateFragment update = showUpdateScreen();
    // With activity checks on, an intent that nothing resolves cannot start, so the clicks below
    // must leave no started activity.
    shadowOf(app).checkActivities(true);
    // nothing handles market:, settings or https yet
    update.buttonPlayServiceStore.performClick();
    update.buttonPlayServiceSettings.performClick();
    update.buttonPlayStoreSettings.performClick();
    assertNull(shadowOf(app).getNextStartedActivity());

    // Once only the https page resolves, the store button falls back to it.
    resolvable(new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + STORE_PATH)));
    update.buttonPlayServiceStore.performClick();
    assertEquals(Uri.parse("https://" + STORE_PATH), shadowOf(app).getNextStartedActivity().getData());
  }
}
