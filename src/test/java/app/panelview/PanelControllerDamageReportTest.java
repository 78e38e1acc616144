/*
 * Tests for the damage report panel: each loads a car from the stub backend into the data cache
 * through CarRequest, then shows the panel by posting an EventShow with a
 * PanelControllerDamageReport for that car. Car 101 comes back with a damage and car 102 with
 * none, which decides between the list and the empty label. start, shown, idle and waitFor come
 * from PanelSupport.
 */
package app.panelview;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.TestWait;
import app.CarSharingApplication;
import app.MainActivity;
import app.cardview.CardViewModel;
import app.communication.requests.CarRequest;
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

@RunWith(RobolectricTestRunner.class)
public class PanelControllerDamageReportTest
{
    @Before
    public void setUp() throws Exception { Backend.start(8089); }

    @After
    public void tearDown() { Backend.stop(); }

    /** Job 7: the car's damages are listed, and the report button opens the hotline dialog. */
    @Test
    public void listsDamagesAndCallsHotline() throws Exception
    {
        MainActivity a = start();
        // The car is fetched by id; the wait below polls the data cache until the reply has been
        // stored there.
        new CarRequest().requestById(101, false);
        assertTrue(waitFor(() -> CarSharingApplication.getDataCache().getCar(101) != null));

        // The panel is shown through the event, just as the app would open it.
        new PanelFragment.EventShow(new PanelControllerDamageReport(new CardViewModel(CarSharingApplication.getDataCache().getCar(101)))).post();
        idle(300);
        ListView list = (ListView) shown(a).findViewById(R.id.damage_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, shown(a).findViewById(R.id.label_empty).getVisibility());
        // Builds the first row straight from the adapter, so no layout pass is needed to read its
        // caption.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Scratch on the left mirror", ((TextView) row.findViewById(R.id.label_caption)).getText().toString());
        assertFalse(((TextView) shown(a).findViewById(R.id.label_title)).getText().toString().isEmpty());
        assertFalse(((TextView) shown(a).findViewById(R.id.button_report)).getText().toString().isEmpty());

        // The report button opens the hotline call dialog.
        shown(a).findViewById(R.id.button_report).performClick();
        idle(100);
        assertNotNull(TestWait.showing(CallAlertDialog.class));
    }

    /** A car without damages shows the empty label instead of the list. */
    @Test
    public void carWithoutDamagesShowsEmptyLabel() throws Exception
    {
        MainActivity a = start();
        new CarRequest().requestById(102, false);
        assertTrue(waitFor(() -> CarSharingApplication.getDataCache().getCar(102) != null));

        new PanelFragment.EventShow(new PanelControllerDamageReport(new CardViewModel(CarSharingApplication.getDataCache().getCar(102)))).post();
        idle(300);
        assertEquals(View.GONE, shown(a).findViewById(R.id.damage_list).getVisibility());
        assertEquals(View.VISIBLE, shown(a).findViewById(R.id.label_empty).getVisibility());
        assertFalse(((TextView) shown(a).findViewById(R.id.label_empty)).getText().toString().isEmpty());
    }
}
