/*
 * Cycles an ImageView through drawable resource ids. startAnimation posts a FrameAdvancer that
 * shows the next frame every frameDelay milliseconds and reposts itself. reset, also run on
 * detach, clears handler and frames to stop it, and generation makes advancers left over from an
 * earlier run stop.
 */
package app.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnimatedImageSequenceView extends ImageView {

    int[] frames = new int[0];
    int frameIndex = 0;
    long frameDelay = 500;
    Handler handler;
    int generation = 0;

    public AnimatedImageSequenceView(Context context) {
        super(context);
    }

    public AnimatedImageSequenceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AnimatedImageSequenceView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public final void reset() {
        frames = new int[0];
        handler = null;
        setImageDrawable(null);
    }

    public final void startAnimation(int[] drawableIds) {
        frames = drawableIds;
        // Starting at -1 makes the next tick show frames[0], since (-1 + 1) % length is 0.
        frameIndex = -1;
        if (handler == null) {
            generation++;
            handler = new Handler();
            handler.post(new FrameAdvancer(this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
    }
}
