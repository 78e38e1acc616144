/*
 * Tests the card of a car that is already reserved. The reserve helper books car 101 directly
 * through a request before the main screen launches, so the card must pick up the reservation on
 * start. The first test checks the countdown ticks and that ending, after confirmation, cancels
 * the reservation and closes the card with nothing to go back to. The second stops the backend so
 * the open request fails, then checks that the swipe snaps back and the reserved card returns.
 */
package app.cardview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.TestWait;
import app.communication.requests.CarReservationHandlingRequest;
import app.communication.requests.CarReservationHandlingRequest.CarReservationHandlingType;
import app.communication.reservations.ReservationHandlingResponse;
import app.model.ReservationCreateModel;

import com.sacoora.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardReservedTest {

    private final CardSupport app = new CardSupport();

    @After
    public void tearDown() {
        app.stop();
    }

    /** Reserves car 101 for the logged-in user, as the reserve flow does. */
    static void reserve(CardSupport app) throws Exception {
        ReservationCreateModel model = new ReservationCreateModel();
        model.car = app.car(101);
        model.reservationDurationSeconds = 900L;
        new CarReservationHandlingRequest().reserve(model);
    }

    /** Job 5: at start the card shows the reserved car, counts down on ticks, and ending closes it. */
    @Test
    public void reservedCardCountsDownAndEndingCancelsAndClosesIt() throws Exception {
        // prepare without launch, so the reservation already exists when the main screen starts.
        app.prepare(true);
        reserve(app);
        assertTrue(TestWait.until(() -> app.find(ReservationHandlingResponse.class) != null));
        // The call puts car 101 into the data cache before launch.
        app.car(101);
        app.launch();
        assertTrue(app.waitForController(CarReservedCardController.class));
        assertTrue(app.visible());

        CardWidgetReservationCountDown countDown = app.views(CardWidgetReservationCountDown.class).get(0);
        String before = countDown.reservationTimer.getText().toString();
        // The real sleep and the looper advance together let more than a second pass on both
        // clocks, so the countdown text must change.
        Thread.sleep(1100);
        CardSupport.idle(1000);
        assertNotEquals(before, countDown.reservationTimer.getText().toString());

        app.tap(R.string.card_car_reserved_end);
        assertEquals(ReservationEndCardController.class, app.controller());
        app.tap(R.string.card_reservation_end_button_confirm);
        assertTrue(TestWait.until(() -> !app.visible()));
        ReservationHandlingResponse ended = app.last(ReservationHandlingResponse.class);
        assertEquals(CarReservationHandlingType.CancelReservation, ended.handlingType);
        assertTrue(ended.getSuccess());
        // goBack returns false because the closed card has no earlier controller to step back to.
        assertFalse(app.card.goBack());
    }

    /** Job 5 rule: a failed open request snaps the swipe back, and the reserved card returns. */
    @Test
    public void failedOpenSnapsTheSwipeBack() throws Exception {
        app.prepare(true);
        reserve(app);
        assertTrue(TestWait.until(() -> app.find(ReservationHandlingResponse.class) != null));
        app.car(101);
        app.launch();
        app.at(52.5201, 13.4051);
        assertTrue(app.waitForController(CarReservedCardController.class));

        app.tap(R.string.card_car_reserved_open);
        assertEquals(QuestionnaireCardController.class, app.controller());
        for (CardWidgetQuestionnaireItem item : app.views(CardWidgetQuestionnaireItem.class)) {
            item.inputAnswer.setChecked(true);
        }
        CardWidgetSwipeButton swipe = app.views(CardWidgetSwipeButton.class).get(0);
        // The thumb is placed at the end of the track through its layout margin instead of a drag.
        android.widget.FrameLayout.LayoutParams thumb = (android.widget.FrameLayout.LayoutParams) swipe.thumb.getLayoutParams();
        thumb.leftMargin = swipe.getTrackWidth() - swipe.thumb.getMeasuredWidth();
        // With the backend stopped, the open request that the swipe sends must fail.
        backend.Backend.stop();
        // After release at the end of the track, animateThumb sets triggered, which means the open
        // request was sent.
        swipe.animateThumb(false);
        assertTrue(swipe.triggered);
        // find returns the first recorded response (the reserve) and last the newest. They differ
        // once the failed open's response has been recorded.
        assertTrue(TestWait.until(() -> app.find(ReservationHandlingResponse.class) != app.last(ReservationHandlingResponse.class)));
        CardSupport.idle(500);
        assertFalse(app.last(ReservationHandlingResponse.class).getSuccess());
        // On failure the button clears triggered, moves the thumb back to margin 0, and the card
        // returns to the reserved controller.
        assertFalse(swipe.triggered);
        assertEquals(0, thumb.leftMargin);
        assertEquals(CarReservedCardController.class, app.controller());
    }
}
