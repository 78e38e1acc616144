/*
 * Checks the main menu panel in both session states against a backend started on port 8089 before
 * each test and stopped after it. The menu is opened from the left top-bar button, and its
 * captions are read straight from the list adapter. Entries are clicked through the shared
 * helpers, with a back press after each one so the next click starts from a known state. The
 * logged-in test logs in with the app's own request and waits for the session before it opens the
 * menu, so that order must be kept.
 */
package app.panelview;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import app.CarSharingApplication;
import app.MainActivity;
import app.communication.requests.LoginRequest;

import backend.Backend;

import com.sacoora.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static app.panelview.PanelSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PanelControllerMainMenuTest
{
    /**
     * A fresh activity for each test, built after the backend is up so that its start-up requests
     * reach it.
     */
    private MainActivity a;

    @Before
    public void setUp() throws Exception
    {
        Backend.start(8089);
        a = start();
    }

    @After
    public void tearDown() { Backend.stop(); }

    /**
     * Precondition: no panel is shown, because the left bar button closes an open panel instead of
     * opening the menu. The loop starts at getHeaderViewsCount() because header rows come first in
     * the adapter; with one header, the first caption read is at index 1. Rows are built with
     * getView rather than taken from the screen, so entries outside the visible area are still
     * counted.
     */
    private List<String> openMenu()
    {
        barButton(a, "bar_button_left").performClick();
        idle(300);
        ListView list = (ListView) shown(a).findViewById(R.id.button_list);
        List<String> captions = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            captions.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.caption)).getText().toString());
        }
        return captions;
    }

    /**
     * Only works while the shown panel holds a web_view; it returns the last URL the shadow
     * recorded for it.
     */
    private String webAddress() { return shadowOf((WebView) shown(a).findViewById(R.id.web_view)).getLastLoadedUrl(); }

    /** Job 3, logged out: login, register, FAQ, info, imprint; no greeting, credit or share; entries open their pages. */
    @Test
    public void loggedOutMenuOpensItsEntries()
    {
        assertEquals(Arrays.asList("Log in", "Register", "FAQ", "Info", "Imprint"), openMenu());
        assertEquals("", ((TextView) shown(a).findViewById(R.id.greeting)).getText().toString());
        assertEquals(View.GONE, shown(a).findViewById(R.id.credit).getVisibility());
        assertEquals(View.GONE, shown(a).findViewById(R.id.button_share).getVisibility());

        // The login entry opens a panel with an email input rather than a web page.
        clickMenuEntry(a, R.string.panel_main_menu_button_login);
        assertNotNull(shown(a).findViewById(R.id.input_email));
        // Back leaves the login panel; if nothing is shown afterwards, clickMenuEntry opens the
        // menu again before the next click.
        a.onBackPressed();
        int[] entries = {R.string.panel_main_menu_button_register, R.string.panel_main_menu_button_faq,
            R.string.panel_main_menu_button_info, R.string.panel_main_menu_button_imprint};
        // These are resource names, matched to entries by index, and looked up with getIdentifier.
        // Each address must be the resource value followed by "?lang=", so the language has to be
        // the first query parameter.
        String[] pages = {"url_sub_web_register", "url_sub_web_help", "url_sub_web_info", "url_sub_web_imprint"};
        for (int i = 0; i < entries.length; i++) {
            clickMenuEntry(a, entries[i]);
            int id = a.getResources().getIdentifier(pages[i], "string", a.getPackageName());
            assertTrue(webAddress().startsWith(a.getString(id) + "?lang="));
            a.onBackPressed();
        }
    }

    /** Logged in: greeting, credit, profile, history, share of the referral code, and log out. */
    @Test
    public void loggedInMenuGreetsSharesAndLogsOut() throws Exception
    {
        // send returns before the reply arrives, so the session is polled with waitFor instead of
        // being checked at once.
        new LoginRequest().send("anna@example.com", "secret1");
        assertTrue(waitFor(() -> CarSharingApplication.getUserSession().isLoggedIn()));

        assertEquals(Arrays.asList("Profile", "My trips", "FAQ", "Info", "Log out", "Imprint"), openMenu());
        assertEquals("Hello Anna", ((TextView) shown(a).findViewById(R.id.greeting)).getText().toString());
        assertEquals("Credit: 1500 m", ((TextView) shown(a).findViewById(R.id.credit)).getText().toString());

        // The share button starts a chooser; its wrapped intent holds the plain-text message. Only
        // a prefix is compared because the language suffix depends on the device.
        shown(a).findViewById(R.id.button_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Join with my code ANNA10: http://localhost:8089/web/register?promotionCode=ANNA10&lang="));

        clickMenuEntry(a, R.string.panel_main_menu_button_profile);
        assertTrue(webAddress().startsWith(a.getString(R.string.url_sub_web_quick_access)));
        a.onBackPressed();
        clickMenuEntry(a, R.string.panel_main_menu_button_reservation_history);
        assertNotNull(shown(a).findViewById(R.id.recycler_view));
        a.onBackPressed();

        // The logout entry ends the session at once, with no wait. Back then closes whatever is
        // shown, so openMenu finds no panel and opens the menu again.
        clickMenuEntry(a, R.string.panel_main_menu_button_logout);
        assertFalse(CarSharingApplication.getUserSession().isLoggedIn());
        a.onBackPressed();
        assertEquals(Arrays.asList("Log in", "Register", "FAQ", "Info", "Imprint"), openMenu());
    }
}
