/*
 * Tests the steps after a car is opened. The helmet tile decides what follows: tile 0 (two
 * helmets) leads to the questionnaire, while tiles 1 and 2 lead to the issue card. Each test
 * quick-opens car 101 through CardOpenedSupport, which stops at the helmet check. The tests then
 * read controller changes and backend responses from the events CardSupport records. The checks
 * must run only once per reservation, a wrong helmet count must send a check-up, and cancelling
 * from the issue card must close the card and leave no request tracker on the bus.
 */
package app.cardview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.TestWait;
import app.communication.PendingRequestsChangedEvent;
import app.communication.requests.CarReservationHandlingRequest.CarReservationHandlingType;
import app.communication.requests.CheckUpResponse;
import app.communication.reservations.ReservationHandlingResponse;

import com.sacoora.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AfterOpenChecksTest {

    private final CardSupport app = new CardSupport();

    @After
    public void tearDown() {
        app.stop();
    }

    /** Job 7: after opening, the helmet check and the after-open questionnaire run once per reservation. */
    @Test
    public void helmetCheckAndQuestionnaireRunOncePerReservation() throws Exception {
        CardOpenedSupport.quickOpen(app, 101);
        // quickOpen returns as soon as the helmet tiles appear, so the helmet check is the current
        // controller.
        assertEquals(HelmetCheckCardController.class, app.controller());

        // Tile 0 means two helmets. That leads straight to the questionnaire, which here holds a
        // single item. With full helmets no check-up is sent.
        CardOpenedSupport.helmets(app, 0);
        assertEquals(CardQuestionnaireController.class, app.controller());
        assertEquals(1, app.views(CardWidgetQuestionnaireItem.class).size());
        assertTrue(CardSupport.onScreen(app.views(CardWidgetQuestionnaireItem.class).get(0).inputAnswer));
        app.tap(R.string.card_reservation_begin_button_confirm);
        assertTrue(app.waitForController(CardReservationController.class));
        assertNull(app.find(CheckUpResponse.class));

        // Clearing the recorded events makes seen() look only at what the second showing produces.
        // It proves the helmet check does not come back for the same reservation.
        app.events.clear();
        app.show(101);
        assertTrue(app.waitForController(CardReservationController.class));
        assertFalse(app.seen(HelmetCheckCardController.class));
    }

    /** A helmet count other than two sends the failed helmet check-up once the checks are done. */
    @Test
    public void missingHelmetsSendTheCheckUp() throws Exception {
        CardOpenedSupport.quickOpen(app, 101);
        // Tile 2 means no helmets, which leads to the issue card. The CheckUpResponse arrives only
        // after continue and the questionnaire's confirm, and success means the backend accepted
        // the failed check-up.
        CardOpenedSupport.helmets(app, 2);
        assertEquals(IssueHandlingCardController.class, app.controller());
        app.tap(R.string.card_reservation_issue_handling_button_continue);
        app.tap(R.string.card_reservation_begin_button_confirm);

        assertTrue(TestWait.until(() -> app.find(CheckUpResponse.class) != null));
        assertTrue(app.find(CheckUpResponse.class).getSuccess());
        assertTrue(app.waitForController(CardReservationController.class));
    }

    /** Job 8: on the issue card, continue goes back, cancel cancels the reservation and closes the card. */
    @Test
    public void issueHandlingContinueGoesBackAndCancelEndsTheReservation() throws Exception {
        CardOpenedSupport.quickOpen(app, 101);
        // Tile 1 means one helmet, which is also a count other than two.
        CardOpenedSupport.helmets(app, 1);
        assertEquals(IssueHandlingCardController.class, app.controller());

        app.tap(R.string.card_reservation_issue_handling_button_continue);
        assertEquals(CardQuestionnaireController.class, app.controller());
        // The back press needs idle time for the card transition to finish before the controller
        // is read.
        app.activity.onBackPressed();
        CardSupport.idle(500);
        assertEquals(HelmetCheckCardController.class, app.controller());

        CardOpenedSupport.helmets(app, 1);
        app.tap(R.string.card_reservation_issue_handling_button_cancel);
        assertTrue(TestWait.until(() -> !app.visible()));
        ReservationHandlingResponse cancelled = app.last(ReservationHandlingResponse.class);
        assertEquals(CarReservationHandlingType.CancelReservation, cancelled.handlingType);
        assertTrue(cancelled.getSuccess());
        // no controller of the closed card follows the running requests any more
        app.bus.unregister(app);
        assertFalse(app.bus.hasSubscriberForEvent(PendingRequestsChangedEvent.class));
    }
}
