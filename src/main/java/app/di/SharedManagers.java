/*
 * The constructor has the component inject the four public fields, so the component must exist
 * when the object is built, and the fields are already set when the constructor returns.
 */
package app.di;

import app.communication.PendingRequestTracker;
import app.global.CarManager;
import app.global.ReservationStore;
import app.global.UserSessionManager;

/**
 * Holds the component-wide managers behind the static accessors of the application; filled by
 * {@link AppComponent#inject(SharedManagers)} on creation.
 */
public final class SharedManagers {
    public UserSessionManager userSession;
    public ReservationStore reservationStore;
    public CarManager carManager;
    public PendingRequestTracker requestTracker;

    public SharedManagers() {
        AppModule.getComponent().inject(this);
    }
}
