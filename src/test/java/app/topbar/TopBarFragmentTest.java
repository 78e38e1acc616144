/*
 * Checks the top bar. It tests its colours and drawables in the main and panel states, what each
 * button does, when the park banner shows and hides, and how the logo follows the session. The
 * backend is restarted for each test, and the activity and bar fragment are fetched in setUp.
 * Drawables are compared by the resource id they were created from, not by their pixels.
 */
package app.topbar;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import app.TestWait;
import app.CarSharingApplication;
import app.MainActivity;
import app.communication.requests.LoginRequest;
import app.panelview.PanelSupport;
import app.view.CallAlertDialog;

import backend.Backend;

import com.sacoora.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static app.panelview.PanelSupport.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopBarFragmentTest
{
    private MainActivity a;
    private TopBarFragment bar;

    @Before
    public void setUp() throws Exception
    {
        Backend.start(8089);
        a = start();
        bar = topBar(a);
    }

    @After
    public void tearDown() { Backend.stop(); }

    /**
     * Cast to BarButton to reach its image field.
     */
    private TopBarFragment.BarButton button(String tag) { return (TopBarFragment.BarButton) barButton(a, tag); }

    /**
     * Robolectric records the resource id each drawable was inflated from, so drawables can be
     * compared by id.
     */
    private static int res(Drawable d) { return shadowOf(d).getCreatedFromResId(); }

    /** Job 9, style: the main state is primary; a panel switches bar, status bar, icons and logo to secondary. */
    @Test
    public void styleColoursBarIconsAndLogo()
    {
        assertEquals(ContextCompat.getColor(a, R.color.background_primary), a.getWindow().getStatusBarColor());
        // The light status-bar flag is set in the main state and cleared once a panel opens.
        assertNotEquals(0, a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertEquals(R.drawable.icon_action_menu_primary, res(button("bar_button_left").image.getDrawable()));
        assertEquals(R.drawable.icon_action_call_primary, res(button("bar_button_right").image.getDrawable()));
        assertEquals(R.drawable.image_logo_primary, res(((TopBarFragment.BarLogo) barButton(a, "bar_logo")).image.getDrawable()));

        button("bar_button_left").performClick();
        idle(300);
        assertEquals(ContextCompat.getColor(a, R.color.background_secondary), a.getWindow().getStatusBarColor());
        assertEquals(0, a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertEquals(R.drawable.icon_navigation_close_secondary, res(button("bar_button_left").image.getDrawable()));
        assertEquals(View.INVISIBLE, button("bar_button_right").image.getVisibility());
        assertEquals(R.drawable.image_logo_secondary, res(((TopBarFragment.BarLogo) barButton(a, "bar_logo")).image.getDrawable()));
    }

    /** Menu opens, close closes, back (in a panel) closes, call service opens the hotline dialog. */
    @Test
    public void buttonsDoWhatTheyName()
    {
        button("bar_button_left").performClick();
        idle(300);
        assertNotNull(shown(a).findViewById(R.id.button_list));
        button("bar_button_left").performClick();
        idle(300);
        assertNull(shown(a));

        clickMenuEntry(a, R.string.panel_main_menu_button_login);
        // In a panel opened from a menu entry, the left button shows a back arrow. Clicking it
        // closes the panel entirely rather than returning to the menu.
        assertEquals(R.drawable.icon_navigation_arrow_back_secondary, res(button("bar_button_left").image.getDrawable()));
        button("bar_button_left").performClick();
        idle(300);
        assertNull(shown(a));

        button("bar_button_right").performClick();
        idle(100);
        // The right button opens a CallAlertDialog.
        assertNotNull(TestWait.showing(CallAlertDialog.class));
    }

    /** Park mode: the banner slides in with the begin or end caption and hides 5 s later. */
    @Test
    public void parkBannerShowsAndHides()
    {
        // Hidden means translated up by the banner's full height; a banner 48 px high rests at
        // -48.
        float hidden = -bar.bannerPark.getLayoutParams().height;
        assertEquals(hidden, bar.bannerPark.getTranslationY(), 0.1);
        bar.eventBus.post(new TopBarInjector());
        idle(200);
        assertEquals(a.getString(R.string.topbar_banner_park_mode_begin_caption), bar.bannerPark.getText().toString());
        assertEquals(0, bar.bannerPark.getTranslationY(), 0.1);
        // The banner is already up at 200 ms. The end event comes at 4.2 s, and 4 s later the
        // banner still shows the end caption. At 5.2 s after the end event it is hidden, so the 5
        // s count runs from the latest event.
        idle(4000);
        bar.eventBus.post(new ParkModeEndEvent());
        idle(4000);
        assertEquals(a.getString(R.string.topbar_banner_park_mode_end_caption), bar.bannerPark.getText().toString());
        assertEquals(0, bar.bannerPark.getTranslationY(), 0.1);
        idle(1200);
        assertEquals(hidden, bar.bannerPark.getTranslationY(), 0.1);
    }

    /** The logo follows the active user's location. */
    @Test
    public void logoFollowsActiveUser() throws Exception
    {
        new LoginRequest().send("anna@example.com", "secret1");
        assertTrue(PanelSupport.waitFor(() -> CarSharingApplication.getUserSession().isLoggedIn()));
        // The logo resource is looked up by name, and the test waits because the user's location
        // reaches the bar after the login.
        int locationLogo = a.getResources().getIdentifier("image_logo_location_1_primary", "drawable", a.getPackageName());
        // the user's location reaches the bar after the login
        assertTrue(PanelSupport.waitFor(() -> res(((TopBarFragment.BarLogo) barButton(a, "bar_logo")).image.getDrawable()) == locationLogo));
        // After logout and a short idle the logo goes back to the primary image.
        CarSharingApplication.getUserSession().logout();
        idle(100);
        assertEquals(R.drawable.image_logo_primary, res(((TopBarFragment.BarLogo) barButton(a, "bar_logo")).image.getDrawable()));
    }
}
