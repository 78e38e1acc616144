package app.communication;

/**
 * Posted by PendingRequestTracker whenever a request starts or ends; it carries no state.
 */
public final class PendingRequestsChangedEvent {
}
