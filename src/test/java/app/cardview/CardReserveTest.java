/*
 * Tests the reserve flow for a free car. The reserve button opens the duration picker. A short
 * default duration reserves at once, while a longer one needs a second continue on a confirming
 * step. The reserved card then shows the open action. The duration actually sent is read from the
 * model carried by the latest controller-change event. The tests also check that another car leads
 * back to the existing reservation, and that a logged-out user is sent to the login panel.
 */
package app.cardview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import app.panelview.PanelControllerLogin;
import app.panelview.PanelFragment;

import com.sacoora.app.R;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardReserveTest {

    private final CardSupport app = new CardSupport();

    @After
    public void tearDown() {
        app.stop();
    }

    /** Job 3: two hours on the wheel need the confirming step; then the car is reserved. */
    @Test
    public void reservingAFreeCarForTwoHoursConfirmsAndShowsTheReservedCard() throws Exception {
        app.start(true);
        app.show(101);
        assertTrue(app.waitForController(CarFreeCardController.class));

        app.tap(R.string.card_car_free_button_reserve);
        assertEquals(DurationCardController.class, app.controller());
        // The duration picker is the card's only WheelView.
        WheelView<?> wheel = app.views(WheelView.class).get(0);
        // the chosen time sits on the card's colour, not under a dark shade
        assertEquals(app.activity.getColor(R.color.card_background), ((GradientDrawable) wheel.getBackground()).getColors()[0]);
        // Wheel index 7 yields 7200 seconds, as the assertion below checks.
        wheel.setSelection(7);
        // The first continue hides the duration picker and shows the confirming step. The second
        // continue sends the reservation.
        app.tap(R.string.card_reservation_duration_button_continue);
        assertEquals(View.GONE, app.views(CardWidgetDurationPicker.class).get(0).getVisibility());

        app.tap(R.string.card_reservation_duration_button_continue);
        assertTrue(app.waitForController(CarReservedCardController.class));
        assertEquals(Long.valueOf(7200), app.last(CardFragment.EventCardControllerChanged.class)
                .model.getCreateModel().reservationDurationSeconds);
        assertTrue(app.shows(app.activity.getString(R.string.card_car_reserved_open)));
    }

    /** Job 3 rules: 15 minutes reserve at once; with that reservation, another car offers "go to reservation". */
    @Test
    public void shortReservationNeedsNoConfirmationAndOtherCarsLeadBackToIt() throws Exception {
        app.start(true);
        app.show(101);
        app.tap(R.string.card_car_free_button_reserve);
        // Continuing without touching the wheel reserves at once with 900 seconds.
        app.tap(R.string.card_reservation_duration_button_continue);
        assertTrue(app.waitForController(CarReservedCardController.class));
        assertEquals(Long.valueOf(900), app.last(CardFragment.EventCardControllerChanged.class)
                .model.getCreateModel().reservationDurationSeconds);

        // While car 101 is reserved, the free card of car 102 offers "go to reservation". That
        // button shows the reserved card of car 101, not of 102.
        app.show(102);
        assertTrue(app.waitForController(CarFreeCardController.class));
        app.tap(R.string.card_car_free_button_goto_reservation);
        assertTrue(app.waitForController(CarReservedCardController.class));
        assertEquals(101, app.last(CardFragment.EventCardControllerChanged.class).model.getCar().getCarId());
    }

    /** Job 3 rule: without login the reserve button opens the login panel and the card stays. */
    @Test
    public void loggedOutReserveOpensTheLoginPanel() throws Exception {
        app.start(false);
        app.show(102);
        app.tap(R.string.card_car_free_button_reserve);
        // The login panel is requested through a PanelFragment.EventShow on the bus. The card
        // controller stays where it was.
        PanelFragment.EventShow login = app.last(PanelFragment.EventShow.class);
        assertTrue(login.controller instanceof PanelControllerLogin);
        assertEquals(CarFreeCardController.class, app.controller());
    }
}
