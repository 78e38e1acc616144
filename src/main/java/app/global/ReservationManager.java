/*
 * Tracks the signed-in account and active reservation for the rest of the app and turns bus events
 * about cars, reservations and logins into follow-up events. Account presence is read from
 * SharedPreferences on each call, while the last seen account is cached to detect user switches.
 * The active reservation id is persisted too, so a change can be detected between events.
 */
package app.global;

import android.content.Context;
import android.content.SharedPreferences;

import app.communication.requests.ReservationListRequest;
import app.di.AppModule;
import app.model.Car;
import app.model.Reservation;
import app.model.UserAccount;
import app.panelview.PanelControllerReservationConclusion;
import app.panelview.PanelFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ReservationManager {
    protected CarManager carManager;

    protected EventBus eventBus;

    protected Context context;

    protected ReservationStore reservationStore;

    private UserAccount account;


    public ReservationManager() {
       AppModule.getComponent().inject(this);
       eventBus.register(this);
    }

    private void refreshAccount() {
        UserAccount newAccount = UserAccount.loadFromPreferences(context);
        // ActiveUserChangedEvent goes out only when the stored user differs from the cached one.
        if (!UserAccount.isSameUser(newAccount, this.account)) {
            this.account = newAccount;
            this.eventBus.post(new ActiveUserChangedEvent(this));
        }
    }

    public final UserAccount getAccount() {
        return UserAccount.loadFromPreferences(context);
    }

    public final Reservation getReservation() {
        // Without a stored account the store's reservation is ignored.
        return !hasAccount() ? null : reservationStore.getActiveReservation();
    }

    public final Car getActiveCar() {
        Reservation reservation = getReservation();
        return reservation != null && hasReservation() ? carManager.getCar(reservation.getCarId()) : null;
    }

    public final boolean hasAccount() {
        return UserAccount.loadFromPreferences(context) != null;
    }

    public final boolean hasReservation() {
        return getReservation() != null;
    }

    @Override
    protected final void finalize() throws Throwable {
        eventBus.unregister(this);
        super.finalize();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEventActiveCarChanged(CarListChangedEvent event) {
        Reservation reservation = this.getReservation();
        if (reservation == null) {
            return;
        }

        // One ActiveCarChangedEvent per matching entry, so a reserved car listed twice posts
        // twice.
        for (Car car : event.cars) {
            if (car.getCarId() == reservation.getCarId()) {
                this.eventBus.post(new ActiveCarChangedEvent(this));
            }
        }
    }

    // Shows the reservation conclusion panel once the stored active reservation ends
    @Subscribe
    public final void onEventActiveReservationChanged(ActiveReservationChangedEvent event) {
        SharedPreferences prefs = this.context.getSharedPreferences("com.sacoora.app", 0);
        long savedReservation = prefs.getLong("car.reservation.current.id", 0L);

        Reservation reservation = getReservation();
        // Zero stands for no reservation, matching the preference default.
        long currentReservationId = 0;
        if (reservation != null) {
            currentReservationId = reservation.getId();
        }

        if (currentReservationId != savedReservation) {
            prefs.edit().putLong("car.reservation.current.id", currentReservationId).apply();
            this.eventBus.post(new ReservationChangedEvent(this));
            // Example: saved 42 and now none, so 0 is stored, ReservationChangedEvent posts and
            // the conclusion panel opens for 42; going from 0 to 42 posts only the change event.
            if (currentReservationId == 0L && savedReservation > 0L) {
                this.eventBus.post(new PanelFragment.EventShow(new PanelControllerReservationConclusion(savedReservation)));
            }
        }
    }

    @Subscribe
    public final void onEventLogin(LoginEvent event) {
        refreshAccount();
        // A login whose account points at a reservation asks the server for it by id.
        if (event.getAccount() != null && event.getAccount().getReservationIdInt() > 0) {
            (new ReservationListRequest()).requestById(event.getAccount().getReservationIdInt());
        }
    }

    @Subscribe
    public final void onEventLogout(LogoutEvent event) {
        // Posts a user change only if the stored account no longer matches the cached one.
        refreshAccount();
    }
}
