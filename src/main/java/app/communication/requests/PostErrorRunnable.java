/*
 * Carries a request and its error so the post can happen later on the main looper. run reads the
 * request's eventBus only then, not when the runnable is constructed.
 */
package app.communication.requests;

import app.model.SpotcarError;

/**
 * Posts an error of a request on the bus; handed to the main looper by ApiRequest.postError.
 */
final class PostErrorRunnable implements Runnable {

    private ApiRequest apiRequest;
    private SpotcarError error;

    PostErrorRunnable(ApiRequest apiRequest, SpotcarError error) {
        this.apiRequest = apiRequest;
        this.error = error;
    }

    @Override
    public final void run() {
        apiRequest.eventBus.post(error);
    }
}
