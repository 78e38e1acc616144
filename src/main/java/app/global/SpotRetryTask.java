/*
 * Runnable that sends a fresh SpotListRequest each time it runs; getInstance always returns the
 * same eagerly created object, since the constructor is private.
 */
package app.global;

import app.communication.requests.SpotListRequest;

/**
 * Stateless, so one shared instance serves every spot list retry.
 */
final class SpotRetryTask implements Runnable {
    private static final SpotRetryTask INSTANCE = new SpotRetryTask();

    private SpotRetryTask() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    public final void run() {
        (new SpotListRequest()).send();
    }
}
