/*
 * Checks the nearby-vehicles list. A simulated GPS fix is supplied, the list is opened from the
 * navigation button, and rows are bound through the adapter and compared with the backend's cars.
 * Clicking a row then hands over from the panel to the vehicle card. The backend runs once for the
 * whole class because the application sends its vehicle-type request at start-up, before any test
 * method runs.
 */
package app.panelview;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.CarSharingApplication;
import app.MainActivity;

import backend.Backend;

import com.sacoora.app.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static app.panelview.PanelSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PanelControllerNearbyVehiclesTest
{
    /** Up before the application starts, which sends the start-up request for the vehicle types. */
    @BeforeClass
    public static void setUp() throws Exception { Backend.start(8089); }

    @AfterClass
    public static void tearDown() { Backend.stop(); }

    /**
     * Searches the view tree depth-first for a TextView whose text equals the given string.
     * contentEquals compares against the CharSequence, so styled text matches too. The search
     * stops at the first hit and returns false for views that are neither text views nor groups.
     */
    static boolean showsText(View view, String text)
    {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) { return true; }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) { return true; }
            }
        }
        return false;
    }

    /** Job 4: cars near the user, nearest first, with their details; choosing one shows its card. */
    @Test
    public void listsNearestCarsAndShowsChosenCard() throws Exception
    {
        MainActivity a = start();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.5235);
        here.setLongitude(13.411);
        here.setAccuracy(1);
        here.setTime(System.currentTimeMillis());
        // The fix goes to the shadow location manager after the activity has started; idle lets
        // the main looper deliver it before the list is opened.
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        idle(100);

        a.findViewById(R.id.nav_button_nearby).performClick();
        idle(300);
        RecyclerView list = (RecyclerView) shown(a).findViewById(R.id.vehicle_list);
        // Waits for at least two rows and for car 102's vehicle type to be in the cache, so the
        // type label checked below has its data when the row is bound.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2 && CarSharingApplication.getDataCache()
            .getVehicleType(CarSharingApplication.getDataCache().getCar(102)) != null));

        // Holders are created with view type 0 and bound by hand, so their texts can be read
        // without layout. Position 0 is the nearer car, 102; position 1 is car 101.
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, 0);
        View row = first.itemView;
        assertEquals("M-AB 102", ((TextView) row.findViewById(R.id.label_vehicle_license)).getText().toString());
        assertEquals("45%", ((TextView) row.findViewById(R.id.label_fuel)).getText().toString());
        assertEquals("Lindenallee 7\n10115 Musterstadt", ((TextView) row.findViewById(R.id.label_address)).getText().toString());
        // The distance depends on the fix, so only its form is checked: digits followed by "m",
        // such as "120m".
        assertTrue(((TextView) row.findViewById(R.id.label_distance)).getText().toString().matches("\\d+m"));
        assertEquals("Scooter 102", ((TextView) row.findViewById(R.id.label_vehicle_name)).getText().toString());
        assertEquals("E-Scooter", ((TextView) row.findViewById(R.id.label_vehicle_type)).getText().toString());
        RecyclerView.ViewHolder second = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(second, 1);
        assertEquals("M-AB 101", ((TextView) second.itemView.findViewById(R.id.label_vehicle_license)).getText().toString());
        // a row on screen shows its texts beside the loaded picture
        View shownRow = list.getChildAt(0);
        assertTrue(waitFor(() -> ((ImageView) shownRow.findViewById(R.id.thumb_vehicle)).getDrawable() != null));
        idle(100);
        assertTrue(shownRow.findViewById(R.id.label_vehicle_name).getWidth() > 0);

        // A click on the hand-bound row is enough. After a second of idling the panel is gone and
        // the card placeholder shows that car's plate.
        row.performClick();
        idle(1000);
        assertNull(shown(a));
        assertTrue(showsText(a.findViewById(R.id.placeholder_card), "M-AB 102"));
    }
}
