/*
 * Wraps a FrameAdvancer in a new Runnable for each repost, so every delayed step calls the same
 * advancer's run.
 */
package app.view;

/**
 * Runs a {@link FrameAdvancer} again.
 */
final class FrameAdvancerTask implements Runnable {

    private final FrameAdvancer advancer;

    private FrameAdvancerTask(FrameAdvancer advancer) {
        this.advancer = advancer;
    }

    public static Runnable create(FrameAdvancer advancer) {
        return new FrameAdvancerTask(advancer);
    }

    @Override
    public final void run() {
        advancer.run();
    }
}
