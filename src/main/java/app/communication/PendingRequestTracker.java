/*
 * Shared registry of HTTP requests in flight. Callers add a request when it starts and remove it
 * when it ends, and UI code asks isPending with a path template. All access to the list is
 * synchronized on the list itself, while the change event is posted outside the lock.
 */
package app.communication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpRequestBase;
import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the requests that are running, so that a path template (placeholders included) can be
 * asked whether a matching request is in progress. Each change is posted as a
 * PendingRequestsChangedEvent.
 */
public final class PendingRequestTracker {

    /**
     * Also serves as the lock. A request added twice stays listed until it is removed twice,
     * because remove drops only one match.
     */
    private final List<HttpRequestBase> pendingRequests = new ArrayList<>();
    private EventBus eventBus;

    public PendingRequestTracker(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public final void addPendingRequest(HttpRequestBase request) {
        synchronized (pendingRequests) {
            pendingRequests.add(request);
        }
        // Posted after the lock is released, so subscribers do not run while it is held.
        eventBus.post(new PendingRequestsChangedEvent());
    }

    public final void removePendingRequest(HttpRequestBase request) {
        synchronized (pendingRequests) {
            pendingRequests.remove(request);
        }
        eventBus.post(new PendingRequestsChangedEvent());
    }

    /**
     * Compares the template with the path of each running request, without its query.
     */
    public final boolean isPending(String pathTemplate) {
        synchronized (pendingRequests) {
            for (HttpRequestBase request : pendingRequests) {
                if (PathSegment.matchesSuffix(PathSegment.parse(pathTemplate),
                        PathSegment.parse(request.getURI().getPath()))) {
                    return true;
                }
            }
        }
        return false;
    }
}
