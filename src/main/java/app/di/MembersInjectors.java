package app.di;

import app.communication.PendingRequestTracker;
import app.global.CarManager;
import app.global.ReservationStore;
import app.global.UserSessionManager;

/**
 * Holds the component-wide managers behind the static accessors of the application; filled by
 * {@link AppComponent#inject(MembersInjectors)} on creation.
 */
public final class MembersInjectors {
    public UserSessionManager a;
    public ReservationStore b;
    public CarManager c;
    public PendingRequestTracker d;

    public MembersInjectors() {
        AppModule.getComponent().inject(this);
    }
}
