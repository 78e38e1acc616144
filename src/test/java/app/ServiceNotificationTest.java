/*
 * Robolectric tests of the service notification dialog on the main screen. The first test logs in
 * through the login panel against the backend on port 8089. It expects the fetched notification's
 * dialog with its message and banner, and expects the positive button to start an outside
 * ACTION_VIEW intent. The second test builds a notification from JSON with an "InApp:" link and
 * expects the link to load in the panel's web view. It also expects a second dialog to replace the
 * first and the negative button to dismiss it. Each test begins with permissions granted and ends
 * by stopping the backend and the image loader.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.ServiceNotification;
import app.panelview.PanelControllerLogin;
import app.panelview.PanelFragment;

import backend.Backend;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sacoora.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ServiceNotificationTest {

  @Before
  public void grantedEarlier() {
    // Granted before any activity is built, matching a user who allowed these permissions earlier.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.VIBRATE, Manifest.permission.INTERNET,
        Manifest.permission.ACCESS_NETWORK_STATE);
  }

  @After
  public void stopBackendAndImageLoads() {
    Backend.stop();
    // the loader outlives the test; its threads are interrupted so no callback reaches the next test
    ImageLoader.getInstance().destroy();
  }

  private static AlertDialog shownDialog(String title) throws InterruptedException {
    // Matching on the title label, not only on the latest dialog, keeps another dialog from being
    // taken for this one; the assertion fails if no match shows within TestWait's limit.
    assertTrue(TestWait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
        && ShadowAlertDialog.getLatestAlertDialog().isShowing()
        && title.equals(((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.titleLabel)).getText().toString())));
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  @Test
  public void notificationsFetchedAfterLoginShowTheFirstAndReadMoreOpensItsLinkOutside() throws Exception {
    // the fetch at application start happened before the backend was up; a login fetches again
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    Backend.start(8089);
    // Opens the login panel and lets the looper build its views before the fields are filled in.
    new PanelFragment.EventShow(new PanelControllerLogin()).post();
    ShadowLooper.idleMainLooper();
    type(activity.findViewById(R.id.input_email), "anna@example.com");
    type(activity.findViewById(R.id.input_password), "secret1");
    activity.findViewById(R.id.button_login).performClick();
    AlertDialog dialog = shownDialog("Maintenance tonight");
    assertEquals("Reservations are not possible between 2 and 3 o'clock.",
        ((TextView) dialog.findViewById(R.id.messageLabel)).getText().toString());
    assertNotNull(((ImageView) dialog.findViewById(R.id.bannerImage)).getDrawable());
    // the banner leaves the message room for all its lines
    ShadowLooper.idleMainLooper();
    TextView message = (TextView) dialog.findViewById(R.id.messageLabel);
    // A laid-out message at least as tall as its line count times its line height means the banner
    // cut off no line.
    assertTrue(message.getHeight() >= message.getLineCount() * message.getLineHeight());

    // Cleared so that the next started activity read below is the one the button launched.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, link.getAction());
    // The link is opened unchanged, through ACTION_VIEW outside the app.
    assertEquals("http://localhost:8089/web/info", link.getDataString());
  }

  @Test
  public void inAppLinkOpensTheWebPanelAndDismissCloses() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    // The "InApp:" prefix routes the link into the app: the assertions below expect the URL after
    // the prefix in the panel's web view and no outside activity.
    ServiceNotification notification = new Gson().fromJson(
        "{\"title\":\"Tip\",\"message\":\"New cars\",\"imageUrl\":\"http://localhost:8089/none.png\","
            + "\"link\":\"InApp:http://localhost:8089/web/news\"}", ServiceNotification.class);

    FileChooserHelper.showServiceNotificationDialog(activity.eventBus, activity, notification);
    AlertDialog dialog = shownDialog("Tip");
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();

    WebView web = findWebView(activity.findViewById(R.id.placeholder_panel));
    // Only the start is compared, so anything appended to the URL when it loads still passes.
    assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://localhost:8089/web/news"));
    assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);

    FileChooserHelper.showServiceNotificationDialog(activity.eventBus, activity, notification);
    // Showing a second notification dismisses the dialog already on screen, so at most one shows.
    assertFalse(dialog.isShowing());
    AlertDialog second = shownDialog("Tip");
    second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertFalse(second.isShowing());
  }

  /**
   * Sets the text on every EditText under the view, descending through groups, because the id may
   * belong to a wrapper around the field.
   */
  private static void type(View input, String text) {
    if (input instanceof EditText) {
      ((EditText) input).setText(text);
    } else if (input instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) input).getChildCount(); i++) {
        type(((ViewGroup) input).getChildAt(i), text);
      }
    }
  }

  /**
   * Depth-first search for the first WebView under the view, or null if there is none.
   */
  private static WebView findWebView(View view) {
    if (view instanceof WebView) {
      return (WebView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        WebView found = findWebView(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
