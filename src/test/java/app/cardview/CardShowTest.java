/*
 * Tests how a card appears and where it goes next. Choosing a car posts EventShowVehicle, which
 * loads details, targets the camera, and shows the free card with header and tallies. Back, cancel
 * and close move through the flow and hide the card at the base. When the fragment loses its view
 * or is destroyed, it must ignore show events and take its model and controllers off the bus, even
 * in the middle of a transition. Widgets built directly must apply the slot, icon or bill they are
 * given. Bus checks unregister the recorder first, because it subscribes to every event type.
 */
package app.cardview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.support.v4.app.FragmentManager;
import android.view.View;

import app.communication.PendingRequestsChangedEvent;
import app.communication.reservations.CarListResponse;
import app.TestWait;
import app.map.CameraTarget;
import app.model.Car;

import com.sacoora.app.R;

import org.greenrobot.eventbus.SubscriberExceptionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardShowTest {

    private final CardSupport app = new CardSupport();

    @After
    public void tearDown() {
        app.stop();
    }

    /** Job 1: a car chosen on the map gets its card: details asked, header, free-car controller. */
    @Test
    public void carChosenOnTheMapShowsItsFreeCard() throws Exception {
        app.start(false);
        // Before any car is chosen the card root is hidden.
        assertFalse(app.visible());

        // The device position is set before showing, so the distance tally has a value. Clearing
        // events limits find and detailsOf to what the show produces.
        app.at(52.5601, 13.3001);
        app.events.clear();
        app.show(101);

        assertTrue(app.waitForController(CarFreeCardController.class));
        assertTrue(app.visible());
        // The header image must be fully visible: its visible rectangle is as tall as the view.
        Rect picture = new Rect();
        assertTrue(app.card.header.vehicleImage.getGlobalVisibleRect(picture));
        assertEquals(app.card.header.vehicleImage.getHeight(), picture.height());
        assertNotNull(app.find(CameraTarget.class));
        // The details request counts as answered when a successful CarListResponse holds exactly
        // car 101, as detailsOf checks.
        assertTrue(TestWait.until(() -> detailsOf(101) != null));
        assertTrue(app.shows("Scooter 101") && app.shows("M-AB 101") && app.shows("80%") && app.shows("8km away"));
        String fuelCaption = app.activity.getString(R.string.card_tally_fuel_level_caption);
        // Finds the tally whose main caption is the fuel caption. get() throws if there is no such
        // tally.
        CardWidgetTally fuel = app.views(CardWidgetTally.class).stream()
                .filter(tally -> fuelCaption.contentEquals(tally.captionMain.getText())).findFirst().get();
        assertTrue(CardSupport.onScreen(fuel.icon) && fuel.icon.getWidth() > 1 && fuel.icon.getHeight() > 1);
        assertTrue(app.shows(app.activity.getString(R.string.card_car_free_button_reserve)));
        assertTrue(app.card.getCardHeight() > 0);

        // Hiding the header must leave it not shown.
        app.card.showHeader(false);
        assertFalse(app.card.header.isShown());
    }

    /** A card whose view is gone takes no show event; a destroyed card leaves the bus with its model and controller. */
    @Test
    public void cardWithoutItsViewIgnoresEventsAndLeavesTheBusWithItsModel() throws Exception {
        app.start(true);
        app.show(101);
        app.tap(R.string.card_car_free_button_reserve);
        assertEquals(DurationCardController.class, app.controller());
        CardViewModel model = app.last(CardFragment.EventCardControllerChanged.class).model;
        Car car = app.car(101);
        FragmentManager fragments = app.activity.getSupportFragmentManager();
        // Detaching keeps the fragment but destroys its view. EventBus reports a throwing
        // subscriber as a SubscriberExceptionEvent, and the recorder would catch it, so none may
        // be recorded.
        fragments.beginTransaction().detach(app.card).commitNow();
        new CardFragment.EventShowVehicle(car).post();
        assertNull(app.find(SubscriberExceptionEvent.class));

        // Removing the fragment destroys it, and the card's view model must no longer be
        // registered on the bus.
        fragments.beginTransaction().remove(app.card).commitNow();
        assertFalse(app.bus.isRegistered(model));
        app.bus.unregister(app);
        assertFalse(app.bus.hasSubscriberForEvent(PendingRequestsChangedEvent.class));
    }

    /** A card destroyed while it fades from one controller to the next takes the outgoing one off the bus too. */
    @Test
    public void cardDestroyedMidTransitionLeavesNoTrackerOnTheBus() throws Exception {
        app.start(true);
        app.show(101);
        app.tap(R.string.card_car_free_button_reserve);
        assertEquals(DurationCardController.class, app.controller());
        // goBack returns true and starts the fade back to the free card. Removing right away
        // destroys the fragment mid-transition, and the outgoing controller must still have left
        // the bus.
        assertTrue(app.card.goBack());
        app.activity.getSupportFragmentManager().beginTransaction().remove(app.card).commitNow();
        app.bus.unregister(app);
        assertFalse(app.bus.hasSubscriberForEvent(PendingRequestsChangedEvent.class));
    }

    /** Card widgets apply what they are given: the slot to hide, the thumb icon; a bill with no rental shows no cost. */
    @Test
    public void widgetsApplyTheSlotIconAndBillTheyAreGiven() throws Exception {
        app.start(false);
        app.show(101);
        // The split view hides only the slot it is given: slot 1 hidden leaves slot 0 visible.
        CardWidgetSplitView split = CardWidgetSplitView.create(app.activity);
        split.setItemHidden(true, 1);
        assertEquals(View.VISIBLE, split.itemContainer0.getVisibility());
        assertEquals(View.GONE, split.itemContainer1.getVisibility());

        CardWidgetSwipeButton swipe = CardWidgetSwipeButton.create(app.activity);
        swipe.setThumbIcon(R.drawable.icon_detail_pin_primary);
        // Robolectric's drawable shadow records which resource a drawable was created from.
        assertEquals(R.drawable.icon_detail_pin_primary, shadowOf(swipe.thumbIcon.getDrawable()).getCreatedFromResId());

        CardViewModel model = app.last(CardFragment.EventCardControllerChanged.class).model;
        CardWidgetTally bill = CardWidgetTally.create(app.activity, model, CardWidgetTallyMode.COST_BILL);
        // The logged-out free card has no rental, so the bill tally's addition caption is empty.
        assertEquals("", bill.captionAddition.getText().toString());
    }

    /**
     * Returns the first successful CarListResponse that holds exactly this one car, or null if
     * none was recorded. A list response for many cars does not count.
     */
    private CarListResponse detailsOf(int carId) {
        for (Object event : app.events) {
            if (event instanceof CarListResponse && ((CarListResponse) event).getSuccess()
                    && ((CarListResponse) event).cars.size() == 1
                    && ((CarListResponse) event).cars.get(0).getCarId() == carId) return (CarListResponse) event;
        }
        return null;
    }

    /** Job 2: back steps back through the flow, cancel returns to the base card, close hides it. */
    @Test
    public void backCancelAndCloseNavigateTheCard() throws Exception {
        app.start(true);
        app.show(101);
        assertTrue(app.waitForController(CarFreeCardController.class));

        app.tap(R.string.card_car_free_button_reserve);
        assertEquals(DurationCardController.class, app.controller());
        // On flow cards navigation button 0 is BACK and 1 is CANCEL. Both return to the free card
        // here, because the duration card is only one step deep.
        app.tapNavigation(0);
        assertEquals(CarFreeCardController.class, app.controller());

        app.tap(R.string.card_car_free_button_reserve);
        app.tapNavigation(1);
        assertEquals(CarFreeCardController.class, app.controller());

        app.tap(R.string.card_car_free_button_reserve);
        // The system back press steps back like BACK and keeps the card visible.
        app.activity.onBackPressed();
        CardSupport.idle(500);
        assertEquals(CarFreeCardController.class, app.controller());
        assertTrue(app.visible());

        // On the base card the first navigation button closes it. The last controller change then
        // carries null, and the root is hidden.
        app.tapNavigation(0);
        assertEquals(null, app.controller());
        assertFalse(app.visible());
    }
}
