/*
 * Drives a car from a logged-in start to the helmet check, the way a user would, and drags a swipe
 * button with synthetic touch events. Other card tests use it to reach the opened state.
 */
package app.cardview;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import app.TestWait;

import com.sacoora.app.R;

/** Test helpers: quick-open a car as the user does (up to the after-open checks), swipe a button. */
final class CardOpenedSupport {

    /**
     * A private constructor, because only the static helpers are used.
     */
    private CardOpenedSupport() {
    }

    /** Logs in, stands by the car, answers the questions, swipes open; returns once the helmet check shows. */
    static CardSupport quickOpen(CardSupport app, int carId) throws Exception {
        app.start(true);
        // Moves the simulated device to the car's own position before showing the card.
        app.at(app.car(carId).getPosition().latitude, app.car(carId).getPosition().longitude);
        app.show(carId);
        app.tap(R.string.card_car_free_button_open);
        // Every answer control must be on screen. Only unchecked ones are clicked, so each item
        // ends up checked.
        for (CardWidgetQuestionnaireItem item : app.views(CardWidgetQuestionnaireItem.class)) {
            assertTrue(item.getQuestionText(), CardSupport.onScreen(item.inputAnswer));
            if (!item.inputAnswer.isChecked()) item.inputAnswer.performClick();
        }
        swipe(app.views(CardWidgetSwipeButton.class).get(0), 1f);
        // The tile buttons appearing marks the helmet check. The wait returns once the open
        // request has been answered.
        assertTrue(TestWait.until(() -> !app.views(CardWidgetTileButtons.class).isEmpty()));
        return app;
    }

    /** Drags the thumb over this fraction of the track and lets go. */
    static void swipe(CardWidgetSwipeButton button, float fraction) {
        long t = SystemClock.uptimeMillis();
        // The thumb is pressed at x=10 and released at x=10 plus the fraction of its possible
        // travel. For example, with a 300 px track and a 60 px thumb, fraction 0.5 gives 10 + 0.5
        // × 240 = 130.
        float to = 10 + fraction * (button.getTrackWidth() - button.thumb.getWidth());
        button.thumb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.thumb.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, 10, 0));
        // The release happens at the dragged position, so the button judges the swipe by how far
        // the thumb went.
        button.thumb.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 10, 0));
        CardSupport.idle(500);
    }

    /** Taps the tile: 0 = two helmets, 1 = one, 2 = none. */
    static void helmets(CardSupport app, int tile) {
        assertTrue(CardSupport.onScreen(app.views(TileButton.class).get(tile)));
        app.views(TileButton.class).get(tile).performClick();
        CardSupport.idle(500);
    }
}
