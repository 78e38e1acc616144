/*
 * Tests the card for an active rental: opening car 101, picking two helmets and confirming the
 * questionnaire before every check here. The first test shows the tallies, locks and unlocks the
 * car, then ends the rental with a full swipe and a confirmation. The second test shows that a
 * half swipe springs back and that "keep driving" returns to the card. The third shows a split
 * rate tally and checks that the address line starts the navigation intent. Each test gets its own
 * CardSupport, and the tear-down stops it so the next test can start the stub backend again.
 */
package app.cardview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.TestWait;
import app.communication.requests.CarReservationHandlingRequest.CarReservationHandlingType;
import app.communication.reservations.ReservationHandlingResponse;

import com.sacoora.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActiveReservationCardTest {

    /**
     * JUnit creates a new test instance per method, so every test gets a fresh recorder and no
     * events are carried over.
     */
    private final CardSupport app = new CardSupport();

    @After
    public void tearDown() {
        // Unregisters the event recorder and stops the stub backend. Without this, the next test's
        // Backend.start would find the previous backend still running.
        app.stop();
    }

    /**
     * Common setup for the active-card tests. It opens car 101 and taps tile 0 (two helmets),
     * which leads to the questionnaire, then confirms it. The assertion ends the test early if the
     * card never reaches CardReservationController.
     */
    private void openAndPassChecks() throws Exception {
        CardOpenedSupport.quickOpen(app, 101);
        CardOpenedSupport.helmets(app, 0);
        app.tap(R.string.card_reservation_begin_button_confirm);
        assertTrue(app.waitForController(CardReservationController.class));
    }

    /**
     * Only the most recent ReservationHandlingResponse counts. An earlier successful response of
     * another type (the open, say) cannot satisfy the wait, and a newer failed one makes it keep
     * polling. The idle afterwards lets the card redraw after the response.
     */
    private void awaitSuccess(CarReservationHandlingType type) throws InterruptedException {
        assertTrue(TestWait.until(() -> {
            ReservationHandlingResponse last = app.last(ReservationHandlingResponse.class);
            return last != null && last.handlingType == type && last.getSuccess();
        }));
        CardSupport.idle(500);
    }

    /** Job 6: tallies, park (lock) and unlock send their requests, a swipe ends the rental after confirmation. */
    @Test
    public void activeCardShowsTalliesParksUnparksAndEndsAfterConfirmation() throws Exception {
        openAndPassChecks();
        // These texts come from the stub backend's data for car 101.
        assertTrue(app.shows("Scooter 101") && app.shows("M-AB 101") && app.shows("80%") && app.shows("1010"));
        assertTrue("card taller than its place", app.card.cardView.getHeight() <= app.card.root.getHeight());
        CardWidgetButton action = app.views(CardWidgetButton.class).get(0);
        CardWidgetSwipeButton swipe = app.views(CardWidgetSwipeButton.class).get(0);
        // The plain action button must have exactly the small button width, while the swipe button
        // must be wider than that.
        int small = app.activity.getResources().getDimensionPixelSize(R.dimen.card_button_width_small);
        assertEquals(small, action.getWidth());
        assertTrue(swipe.getWidth() > small);

        // Locking parks the car: the duration tally switches to its parking text and the lock
        // caption disappears until the unlock succeeds.
        app.tap(R.string.card_car_open_lock);
        awaitSuccess(CarReservationHandlingType.LockCar);
        assertTrue(app.shows(app.activity.getString(R.string.card_tally_driven_duration_value_parking)));
        assertFalse(app.shows(app.activity.getString(R.string.card_car_open_lock)));

        // After parking, the first CardWidgetButton is clicked directly rather than by caption.
        // The awaited UnlockCar type confirms which request it sent.
        app.views(CardWidgetButton.class).get(0).performClick();
        awaitSuccess(CarReservationHandlingType.UnlockCar);
        assertTrue(app.shows(app.activity.getString(R.string.card_car_open_lock)));

        // A fraction of 1 drags the thumb across the whole track, which moves the card to the
        // end-confirmation controller.
        CardOpenedSupport.swipe(app.views(CardWidgetSwipeButton.class).get(0), 1f);
        assertEquals(ActiveReservationEndCardController.class, app.controller());
        app.tap(R.string.card_reservation_opened_end_button_confirm);
        // Confirming hides the card and collapses its height to 0. Ending the rental goes out as a
        // CancelReservation handling request.
        assertTrue(TestWait.until(() -> !app.visible()));
        assertEquals(0, app.card.getCardHeight());
        assertEquals(CarReservationHandlingType.CancelReservation, app.last(ReservationHandlingResponse.class).handlingType);
    }

    /** The swipe completes only past two thirds of the track; "keep driving" returns to the card. */
    @Test
    public void shortSwipeSnapsBackAndKeepDrivingReturns() throws Exception {
        openAndPassChecks();

        CardWidgetSwipeButton swipe = app.views(CardWidgetSwipeButton.class).get(0);
        // Half the track is below the completion threshold, so the thumb springs back to progress
        // 0 and the controller does not change.
        CardOpenedSupport.swipe(swipe, 0.5f);
        assertEquals(0f, swipe.getProgress(), 0.01f);
        assertEquals(CardReservationController.class, app.controller());

        // At 0.8 the swipe passes the threshold, so it reaches the end-confirmation card. Cancel
        // there returns to the still-visible rental card.
        CardOpenedSupport.swipe(swipe, 0.8f);
        assertEquals(ActiveReservationEndCardController.class, app.controller());
        app.tap(R.string.card_reservation_opened_end_button_cancel);
        assertEquals(CardReservationController.class, app.controller());
        assertTrue(app.visible());
    }

    /** The rate tally splits price and unit (parking price below); the address line starts walking navigation. */
    @Test
    public void rateTallySplitsThePriceAndAddressLineStartsWalkingNavigation() throws Exception {
        // Logged out is enough here, because the rate tally and the address line need no rental.
        app.start(false);
        // The intent uses the exact navigation URI and package the app must produce. Registering a
        // resolver for it in the shadow package manager gives that intent an activity to resolve
        // to.
        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=52.52,13.405&mode=w"))
                .setPackage("com.google.android.apps.maps");
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "com.google.android.apps.maps";
        maps.activityInfo.name = "Navigation";
        shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(navigation, maps);
        app.show(101);
        // The driving rate is split into "0,25 EUR" and "/min" in separate views, while the
        // parking rate stays one string. All prices use a decimal comma.
        assertTrue(app.shows("0,25 EUR") && app.shows("/min") && app.shows("0,10 EUR/min"));

        CardWidgetLocation location = app.views(CardWidgetLocation.class).get(0);
        assertEquals("Marktplatz 1, 10115 Musterstadt", location.labelAddress.getText().toString());
        location.performClick();

        // Robolectric records every started activity. The intent the address click started must
        // match the registered one in both URI and package.
        Intent started = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(navigation.getData(), started.getData());
        assertEquals("com.google.android.apps.maps", started.getPackage());
    }
}
