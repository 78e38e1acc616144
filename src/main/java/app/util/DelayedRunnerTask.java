package app.util;

/**
 * Runs the task of a {@link DelayedRunner}, if it has one.
 */
final class DelayedRunnerTask implements Runnable {

    private final DelayedRunner owner;

    private DelayedRunnerTask(DelayedRunner owner) {
        this.owner = owner;
    }

    public static Runnable create(DelayedRunner owner) {
        return new DelayedRunnerTask(owner);
    }

    @Override
    public final void run() {
        // A null task turns each scheduled run into a no-op instead of throwing.
        if (owner.task != null) {
            owner.task.run();
        }
    }
}
