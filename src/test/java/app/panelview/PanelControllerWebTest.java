/*
 * Checks the web panel. The FAQ entry loads its address with the language appended. The web view
 * client sends tel: and mailto: links out of the app as intents. The chrome client's file chooser
 * passes the activity result back to the page's callback. The static injectLanguage is also tested
 * on its own for both query forms.
 */
package app.panelview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import app.MainActivity;

import com.sacoora.app.R;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import static app.panelview.PanelSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PanelControllerWebTest
{
    /** Job 8: FAQ opens at its address; tel: and mailto: leave the app; a file chooser gets the activity result, or null when cancelled. */
    @Test
    public void webPanelLoadsLinksLeaveAndUploadIsAnswered()
    {
        MainActivity a = start();
        clickMenuEntry(a, R.string.panel_main_menu_button_faq);
        WebView web = (WebView) shown(a).findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        // The expected URL is built with the same injectLanguage, so the test does not depend on
        // the device language.
        assertEquals(PanelControllerWeb.injectLanguage(a.getString(R.string.url_sub_web_help)), shadow.getLastLoadedUrl());

        ShadowActivity activity = shadowOf(a);
        // Returning true means the web view does not load the link itself; a dial intent carrying
        // the same URI is started instead.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:+4930123"));
        Intent dial = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+4930123", dial.getDataString());
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@example.com");
        // A mailto link is wrapped in a chooser; the inner intent carries the address as a
        // one-element EXTRA_EMAIL array.
        Intent mail = activity.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"help@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        // Returning true means the client keeps the callback. The chooser is started for a result
        // with request code 600, and that code is how the result finds its way back to the
        // callback.
        assertTrue(shadow.getWebChromeClient().onShowFileChooser(web, chosen::set, null));
        ShadowActivity.IntentForResult request = activity.getNextStartedActivityForResult();
        assertEquals(600, request.requestCode);
        // The data URI of an OK result reaches the callback as the first element of the array.
        activity.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/id.jpg")));
        assertEquals(Uri.parse("content://files/id.jpg"), chosen.get()[0]);

        // Backing out of the chooser answers the page with null, so its file input opens again.
        AtomicReference<Uri[]> cancelled = new AtomicReference<>(new Uri[0]);
        assertTrue(shadow.getWebChromeClient().onShowFileChooser(web, cancelled::set, null));
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(cancelled.get());
    }

    /** The language goes after an existing query with "&", otherwise with "?". */
    @Test
    public void injectLanguageJoinsQuery()
    {
        // "[a-z]+" accepts any lowercase language code, so the check holds for any device locale.
        assertTrue(PanelControllerWeb.injectLanguage("http://h/p?a=1").matches("http://h/p\\?a=1&lang=[a-z]+"));
        assertTrue(PanelControllerWeb.injectLanguage("http://h/p").matches("http://h/p\\?lang=[a-z]+"));
    }
}
