/*
 * Checks how the panel host shows and closes panels. It reads the host's root, exitArea and
 * contentContainer fields directly, which works because the test shares the package. The menu
 * opens as a side view with an exit area, a menu entry switches to a full view, and back, the left
 * button or the exit area closes the panel and restores the bar.
 */
package app.panelview;

import android.view.View;
import android.view.ViewGroup;

import app.MainActivity;

import com.sacoora.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static app.panelview.PanelSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PanelFragmentTest
{
    /** Job 1: the menu opens as a side view, login as a full view, back closes it and resets the bar. */
    @Test
    public void panelOpensInItsDisplayModeAndClosesOnBack()
    {
        MainActivity a = start();
        PanelFragment p = panel(a);
        View rightIcon = barButton(a, "bar_button_right").findViewById(R.id.bar_button_image);
        assertEquals(View.GONE, p.root.getVisibility());
        assertEquals(View.VISIBLE, rightIcon.getVisibility());

        barButton(a, "bar_button_left").performClick();
        idle(300);
        assertEquals(View.VISIBLE, p.root.getVisibility());
        assertNotNull(shown(a).findViewById(R.id.button_list));
        assertEquals(View.VISIBLE, p.exitArea.getVisibility());
        // In side mode the container is four fifths of the screen width in pixels, using integer
        // division; a 1080-pixel screen gives 864.
        assertEquals(a.getResources().getDisplayMetrics().widthPixels * 4 / 5, p.contentContainer.getLayoutParams().width);
        assertEquals(View.INVISIBLE, rightIcon.getVisibility());

        clickMenuEntry(a, R.string.panel_main_menu_button_faq);
        // A full-view panel such as the FAQ drops the exit area and fills the width.
        assertEquals(View.GONE, p.exitArea.getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, p.contentContainer.getLayoutParams().width);

        // The left button closes even a full-view panel completely and shows the right bar icon
        // again.
        barButton(a, "bar_button_left").performClick();
        idle(300);
        assertEquals(View.GONE, p.root.getVisibility());
        assertNull(shown(a));
        assertEquals(View.VISIBLE, rightIcon.getVisibility());
    }

    /** Back with no panel open is left to the card and the activity; the exit area closes a side panel. */
    @Test
    public void backWithoutPanelIsNotConsumedAndExitAreaCloses()
    {
        MainActivity a = start();
        PanelFragment p = panel(a);
        // With no panel open, handleBack returns false, so the back press goes on to the card and
        // the activity.
        assertFalse(p.handleBack());

        barButton(a, "bar_button_left").performClick();
        idle(300);
        // Tapping the exit area beside a side panel closes it, just as back does.
        p.exitArea.performClick();
        idle(300);
        assertNull(shown(a));
        assertEquals(View.GONE, p.root.getVisibility());
    }
}
