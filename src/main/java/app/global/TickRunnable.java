/*
 * A self-rescheduling task that posts a TickEvent on its owner's event bus every 500 ms, reading
 * the owner's fields directly.
 */
package app.global;

final class TickRunnable implements Runnable {

        /*
    Fields
     */

    private TickTimer owner;

        /*
    Initialization
     */

    TickRunnable(TickTimer owner) {
        this.owner = owner;
    }

        /*
    Functionality
     */

    @Override
    public final void run() {
        // A null handler ends the loop, because the task is then not posted again.
        if (owner.handler != null) {
            // Only broadcast if listeners are present
            if (owner.eventBus.hasSubscriberForEvent(TickEvent.class)) {
                owner.eventBus.post(new TickEvent(owner));
            }

            // This reschedules even when nothing is subscribed, so ticks reach a subscriber that
            // registers later.
            owner.handler.postDelayed(this, 500);
        }
    }
}
