/*
 * Runs one step of an AnimatedImageSequenceView animation: it shows the next frame, then reposts
 * itself through a FrameAdvancerTask after frameDelay. It keeps going only while the view's
 * handler is set and its generation matches the one captured here.
 */
package app.view;

final class FrameAdvancer implements Runnable {

    private AnimatedImageSequenceView view;
    private int lastGeneration;

    FrameAdvancer(AnimatedImageSequenceView view) {
        this.view = view;
        lastGeneration = view.generation;
    }

    @Override
    public final void run() {
        if (view.handler != null && lastGeneration == view.generation) {
            if (view.frames.length != 0) {
                // The index wraps, so with three frames it goes 0, 1, 2, 0.
                view.frameIndex = (view.frameIndex + 1) % view.frames.length;
                view.setImageResource(view.frames[view.frameIndex]);
            }
        }

        // Reposting stops once reset clears handler or a newer animation has started.
        if (view.handler != null && lastGeneration == view.generation) {
            view.handler.postDelayed(FrameAdvancerTask.create(this), view.frameDelay);
        }
    }
}
