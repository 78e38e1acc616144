/*
 * Drag handling for a swipe button's thumb. On down it stops the scroll parent from intercepting
 * and records where under the finger the thumb sits. On move it sets the thumb's left margin,
 * clamped to the track. On up it releases the parent and calls animateThumb(false). Nothing is
 * processed while the button is tracking an animation, is disabled or is already triggered.
 */
package app.cardview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

final class SwipeButtonTouchListener implements View.OnTouchListener {
    private CardWidgetSwipeButton button;
    /**
     * Finger raw x minus the thumb's left margin at ACTION_DOWN, which keeps the thumb under the
     * same point of the finger during moves.
     */
    private int touchOffset;

    SwipeButtonTouchListener(CardWidgetSwipeButton button) {
        this.button = button;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (!this.button.tracking) {
            if (!this.button.isEnabled()) {
                return true;
            }
            if (this.button.triggered) {
                return true;
            }
            int mx = (int) event.getRawX();
            // Masking with ACTION_MASK drops the pointer index bits and leaves the bare action code.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    ViewParent parent = this.button.findScrollParent(v);
                    if (parent != null) {
                        // Stops a scrolling ancestor from taking over the horizontal drag.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    // For example, a finger at raw x 300 on a thumb with margin 40 stores 260, and
                    // a later move to 350 gives margin 90.
                    this.touchOffset = mx - ((FrameLayout.LayoutParams) this.button.thumb.getLayoutParams()).leftMargin;
                    break;
                case MotionEvent.ACTION_UP:
                    parent = this.button.findScrollParent(v);
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    this.button.animateThumb(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    FrameLayout.LayoutParams thumbParams = (FrameLayout.LayoutParams) this.button.thumb.getLayoutParams();
                    // The margin is clamped to the range 0 to trackWidth minus thumbWidth. With a
                    // track of 500 and a thumb of 100, a computed 450 becomes 400 and a computed
                    // -20 becomes 0.
                    thumbParams.leftMargin = Math.min(this.button.getTrackWidth() - this.button.thumb.getMeasuredWidth(), Math.max(0, mx - this.touchOffset));
                    this.button.thumb.setLayoutParams(thumbParams);
                    this.button.updateColors(this.button.getProgress());
                    break;
                default:
                    break;
            }
            this.button.background.invalidate();
        }
        // The event is consumed even when ignored, so the rest of the touch sequence keeps coming
        // to this view.
        return true;
    }
}
