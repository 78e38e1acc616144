package app.global;

import app.communication.requests.SpotListRequest;

/**
 * Stateless, so one shared instance serves every spot list retry.
 */
final class ReloadTask implements Runnable {
    private static final ReloadTask INSTANCE = new ReloadTask();

    private ReloadTask() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    public final void run() {
        (new SpotListRequest()).send();
    }
}
