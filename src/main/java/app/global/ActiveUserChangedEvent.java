/*
 * Immutable event that reads the manager's account once at construction; later changes to the
 * manager leave the event's user as it was.
 */
package app.global;

import app.model.UserAccount;

/**
 * Posted when the stored user differs from the last one seen; carries the new account (null
 * after a logout).
 */
public final class ActiveUserChangedEvent {
    public final UserAccount user;

    public ActiveUserChangedEvent(ReservationManager manager) {
        this.user = manager.getAccount();
    }
}
