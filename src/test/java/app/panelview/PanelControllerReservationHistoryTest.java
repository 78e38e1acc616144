/*
 * Checks the reservation history. One finished drive is set up on the backend, the app logs in and
 * the history is opened from the menu. The test waits for the list, binds the drive row by hand,
 * and toggles its expanded part with clicks.
 */
package app.panelview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.CarSharingApplication;
import app.MainActivity;
import app.communication.requests.LoginRequest;

import backend.Backend;

import com.sacoora.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static app.panelview.PanelSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PanelControllerReservationHistoryTest
{
    @Before
    public void setUp() throws Exception { Backend.start(8089); }

    @After
    public void tearDown() { Backend.stop(); }

    /** Job 5: opening the history requests the past drives and lists them; a row expands and collapses. */
    @Test
    public void listsPastDrivesAndExpandsRow() throws Exception
    {
        // One finished drive on the backend, started and ended through the raw API before the app
        // exists.
        endRide(startRide());
        MainActivity a = start();
        new LoginRequest().send("anna@example.com", "secret1");
        assertTrue(waitFor(() -> CarSharingApplication.getUserSession().isLoggedIn()));
        Thread.sleep(1100);

        clickMenuEntry(a, R.string.panel_main_menu_button_reservation_history);
        RecyclerView list = (RecyclerView) shown(a).findViewById(R.id.recycler_view);
        // One drive gives two items. Item 0 has view type 1 and is not the drive row; the drive is
        // at position 1, bound below in a holder made for view type 2.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertEquals(1, list.getAdapter().getItemViewType(0));

        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 2);
        list.getAdapter().bindViewHolder(row, 1);
        View item = row.itemView;
        assertEquals("M-AB 101", ((TextView) item.findViewById(R.id.label_vehicle)).getText().toString());
        assertEquals("0.25 EUR", ((TextView) item.findViewById(R.id.label_cost)).getText().toString());
        assertEquals("1km", ((TextView) item.findViewById(R.id.label_distance)).getText().toString());
        assertEquals("Marktplatz 1", ((TextView) item.findViewById(R.id.label_address_start)).getText().toString());
        // The drive starts and ends within seconds, so its duration rounds to zero minutes.
        assertEquals("0 h 00 min", ((TextView) item.findViewById(R.id.label_duration)).getText().toString());
        assertNotNull(((ImageView) item.findViewById(R.id.icon_address_end)).getDrawable());
        // Rows start collapsed, and each click toggles the expanded container. This is checked
        // right after the click, without idling the looper.
        assertEquals(View.GONE, item.findViewById(R.id.container_expanded).getVisibility());
        item.performClick();
        assertEquals(View.VISIBLE, item.findViewById(R.id.container_expanded).getVisibility());
        item.performClick();
        assertEquals(View.GONE, item.findViewById(R.id.container_expanded).getVisibility());
    }
}
