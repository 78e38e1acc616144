/*
 * Checks the summary shown when a drive ends. The drive is started directly on the backend before
 * the app runs. The app then logs in and picks up the active reservation, the car is moved, and
 * the app's own end request is sent. The test waits for the conclusion panel, reads its values and
 * closes it. The backend is restarted for each test.
 */
package app.panelview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.CarSharingApplication;
import app.MainActivity;
import app.communication.requests.LoginRequest;
import app.communication.requests.CarReservationHandlingRequest;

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
public class PanelControllerReservationConclusionTest
{
    @Before
    public void setUp() throws Exception { Backend.start(8089); }

    @After
    public void tearDown() { Backend.stop(); }

    /** Whether a text with words labels the view of the given id. */
    private static boolean captioned(View view, int id)
    {
        // When a matching label has blank text, this returns false, and the caller's loop goes on
        // to the siblings, so another label for the same id can still count.
        if (view instanceof TextView && view.getLabelFor() == id) { return !((TextView) view).getText().toString().trim().isEmpty(); }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (captioned(((ViewGroup) view).getChildAt(i), id)) { return true; }
            }
        }
        return false;
    }

    /** Job 6: when the user ends the drive (as the card's end button does), its cost, distance and time are shown; close returns to the map. */
    @Test
    public void endedDriveShowsConclusionAndCloses() throws Exception
    {
        // The drive must exist before the app starts and logs in, or no active reservation would
        // be found.
        startRide();
        MainActivity a = start();
        new LoginRequest().send("anna@example.com", "secret1");
        assertTrue(waitFor(() -> CarSharingApplication.getReservationStore().getActiveReservation() != null));

        // Moving the car before ending gives the drive its distance, shown below as "1km".
        Backend.moveCar(101, 52.53, 13.405);
        new CarReservationHandlingRequest().cancelReservation();
        assertTrue(waitFor(() -> shown(a) != null && shown(a).findViewById(R.id.label_cost) != null));

        assertEquals("Thank you, Anna!", ((TextView) shown(a).findViewById(R.id.label_title)).getText().toString());
        assertEquals("0.25 EUR", ((TextView) shown(a).findViewById(R.id.label_cost)).getText().toString());
        assertEquals("1km", ((TextView) shown(a).findViewById(R.id.label_distance)).getText().toString());
        assertFalse(((TextView) shown(a).findViewById(R.id.label_duration)).getText().toString().isEmpty());
        // Each value must have a non-blank caption that points at it through labelFor.
        for (int value : new int[] {R.id.label_duration, R.id.label_distance, R.id.label_cost}) {
            assertTrue(captioned(shown(a), value));
        }

        shown(a).findViewById(R.id.button_close).performClick();
        idle(300);
        assertNull(shown(a));
    }
}
