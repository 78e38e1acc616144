/*
 * Tests for the login panel: setUp starts the stub backend and the main screen and opens the panel
 * from the menu, and submit fills the e-mail and password inputs and taps the login button. The
 * tests then check the button caption while a request runs, the session held by the application,
 * the toast shown on a refused login, the web pages opened by register and forgot-password, and
 * scrolling and keyboard handling.
 */
package app.panelview;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ScrollView;

import app.CarSharingApplication;
import app.MainActivity;
import app.MainActivity.EventDetectKeyboardChange;
import app.communication.PendingRequestsChangedEvent;
import app.global.UserSessionManager;

import backend.Backend;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sacoora.app.R;

import org.apache.http.client.methods.HttpPost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import static app.panelview.PanelSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PanelControllerLoginTest
{
    private MainActivity a;
    private UserSessionManager session;

    @Before
    public void setUp() throws Exception
    {
        Backend.start(8089);
        a = start();
        session = CarSharingApplication.getUserSession();
        clickMenuEntry(a, R.string.panel_main_menu_button_login);
    }

    @After
    public void tearDown()
    {
        // a notification picture still loading would otherwise fail and show its dialog in the next test
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().stop();
        Backend.stop();
    }

    /**
     * Returns the login button so callers can watch its caption change during and after the
     * request.
     */
    private Button submit(String email, String password)
    {
        ((PanelWidgetInput) shown(a).findViewById(R.id.input_email)).input.setText(email);
        ((PanelWidgetInput) shown(a).findViewById(R.id.input_password)).input.setText(password);
        Button button = (Button) shown(a).findViewById(R.id.button_login);
        button.performClick();
        return button;
    }

    /** Job 2: a right e-mail (any case) and password log in and close the panel. */
    @Test
    public void submitLogsInAndClosesPanel() throws Exception
    {
        // The mixed-case e-mail must still log in.
        Button button = submit("Anna@Example.com", "secret1");
        // The caption changes to the submitting text as soon as the click returns, before any
        // reply.
        assertEquals(a.getString(R.string.panel_login_button_submitting), button.getText().toString());
        assertTrue(waitFor(() -> shown(a) == null));
        assertTrue(session.isLoggedIn());
        assertEquals("Anna", session.getAccount().getPerson().getForename());
        // the closed panel's request tracker is off the bus
        assertFalse(new PanelControllerLogin().eventBus.hasSubscriberForEvent(PendingRequestsChangedEvent.class));
    }

    /** A wrong password and empty fields are refused by the server: the error shows, the panel stays, the caption returns. */
    @Test
    public void refusedLoginKeepsPanel() throws Exception
    {
        // Both cases, a wrong password and empty fields, must end the same way.
        for (String[] input : new String[][] {{"anna@example.com", "wrong"}, {"", ""}}) {
            Button button = submit(input[0], input[1]);
            // The caption returns to the submit text once the refusal has been handled.
            assertTrue(waitFor(() -> a.getString(R.string.panel_login_button_submit).equals(button.getText().toString())));
            assertNotNull(shown(a).findViewById(R.id.button_login));
            assertFalse(session.isLoggedIn());
            assertEquals(a.getString(R.string.error_message_credentials_invalid), ShadowToast.getTextOfLatestToast());
        }
    }

    /** The login button is disabled while a login request is pending. */
    @Test
    public void buttonDisabledWhileRequestPending()
    {
        View button = shown(a).findViewById(R.id.button_login);
        // The request is never sent; it is only added to the tracker so that one looks pending.
        HttpPost request = new HttpPost("http://localhost:8089/api/users/login");
        CarSharingApplication.getRequestTracker().addPendingRequest(request);
        // A short idle lets the tracker's change reach the button.
        idle(10);
        assertFalse(button.isEnabled());
        CarSharingApplication.getRequestTracker().removePendingRequest(request);
        idle(10);
        assertTrue(button.isEnabled());
    }

    /** Logged in, the same button logs out. */
    @Test
    public void buttonLogsOutWhenLoggedIn() throws Exception
    {
        submit("anna@example.com", "secret1");
        assertTrue(waitFor(() -> shown(a) == null));
        // Reopens the panel, now in its logged-in state.
        new PanelFragment.EventShow(new PanelControllerLogin()).post();
        idle(300);
        // Logging out takes effect at once, without waiting on a request.
        shown(a).findViewById(R.id.button_login).performClick();
        assertFalse(session.isLoggedIn());
    }

    /** Register and forgot-password open their web pages. */
    @Test
    public void registerAndForgotOpenWebPages()
    {
        shown(a).findViewById(R.id.button_register).performClick();
        idle(300);
        ShadowWebView web = shadowOf((android.webkit.WebView) shown(a).findViewById(R.id.web_view));
        assertTrue(web.getLastLoadedUrl().startsWith("http://localhost:8089/web/register?lang="));

        // Back closes the register page; the login panel is opened again before the next button is
        // tapped.
        a.onBackPressed();
        clickMenuEntry(a, R.string.panel_main_menu_button_login);
        shown(a).findViewById(R.id.button_recover_password).performClick();
        idle(300);
        web = shadowOf((android.webkit.WebView) shown(a).findViewById(R.id.web_view));
        assertTrue(web.getLastLoadedUrl().startsWith(a.getString(R.string.url_sub_web_restore_password) + "?lang="));
    }

    /** The form scrolls to the inputs while the keyboard shows; closing the panel hides the keyboard. */
    @Test
    @Config(qualifiers = "w320dp-h160dp")
    public void keyboardScrollsFormAndIsHiddenOnClose()
    {
        ScrollView scroll = (ScrollView) shown(a).findViewById(R.id.content_container);
        PanelWidgetInput email = (PanelWidgetInput) shown(a).findViewById(R.id.input_email);
        // Posts the keyboard event straight to the panel's bus.
        panel(a).eventBus.post(new EventDetectKeyboardChange(EventDetectKeyboardChange.EventType.APPEARED));
        idle(1000);
        // computeScroll applies the scroller's current position so getScrollY shows the animated
        // scroll.
        scroll.computeScroll();
        assertEquals(email.getTop(), scroll.getScrollY());
        panel(a).eventBus.post(new EventDetectKeyboardChange(EventDetectKeyboardChange.EventType.DISAPPEARED));
        idle(1000);
        scroll.computeScroll();
        assertEquals(0, scroll.getScrollY());

        InputMethodManager imm = (InputMethodManager) a.getSystemService(Activity.INPUT_METHOD_SERVICE);
        email.input.requestFocus();
        // The activity must report the input as focused for the close to find and hide the
        // keyboard.
        shadowOf(a).setCurrentFocus(email.input);
        imm.showSoftInput(email.input, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Back closes the panel, and closing it hides the keyboard.
        a.onBackPressed();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
