/*
 * Turns request resource ids into strings, keeps them in a list and tells one listener whether any
 * of them is pending according to PendingRequestTracker. It registers on the event bus when built.
 * Each PendingRequestsChangedEvent, like each addRequest, triggers a full rescan of the list.
 * Every value the listener gets comes from updateListener, so the same value can arrive many times
 * in a row.
 */
package app.util.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import app.communication.PendingRequestsChangedEvent;
import app.di.AppModule;

/**
 * Tracks a list of requests, given as Android string resource ids, and tells the listener
 * whether at least one of them is pending. The listener is updated whenever a request is added
 * and whenever the requests change.
 */
public final class RequestStateTracker {

    /**
     * Holds the request names as resolved strings, because isPending is asked by name.
     */
    private List<String> requests = new ArrayList<>();

    protected org.greenrobot.eventbus.EventBus eventBus;
    protected app.communication.PendingRequestTracker pendingRequests;
    protected Context context;

    private RequestStateListener listener;

    public RequestStateTracker(RequestStateListener listener) {
        // Injection must come first because eventBus is used on the next lines.
        AppModule.getComponent().inject(this);
        // A null listener is allowed; updates are then skipped.
        this.listener = listener;
        eventBus.register(this);
    }

    /**
     * Without a listener nothing happens. The listener gets true when pendingRequests.isPending is true for at
     * least one request, and false when the list is empty.
     */
    private void updateListener() {
        if (listener != null) {
            // Example: with requests A and B where only B is pending, the loop ends with true. The
            // loop does not stop at the first pending request.
            boolean anyPending = false;
            for (String request : requests) {
                if (pendingRequests.isPending(request)) {
                    anyPending = true;
                }
            }
            listener.onStateChanged(anyPending);
        }
    }

    /**
     * Track the state of a request by id.
     *
     * @param requestStringId an integer for an Android string that represents the request.
     */
    public final void addRequest(int requestStringId) {
        // An unknown resource id makes getString throw Resources.NotFoundException, and then
        // nothing is added.
        String request = context.getResources().getString(requestStringId);
        // Duplicates are kept, and no request is ever removed.
        requests.add(request);
        updateListener();
    }

    @Override
    protected final void finalize() throws Throwable {
        // Pairs with eventBus.register in the constructor and runs only when the collector finalizes this
        // object.
        eventBus.unregister(this);
        super.finalize();
    }

    /**
     * Any PendingRequestsChangedEvent re-evaluates every request on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onRequestChanged(PendingRequestsChangedEvent changed) {
        updateListener();
    }
}
