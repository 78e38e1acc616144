/*
 * Keeps the reservations received over the event bus in a ModelCache and tracks one active
 * reservation. List responses and successful handling responses flow through updateReservations,
 * which caches every entry and may pick an upcoming one as active, while account updates and
 * logout events set or clear the active reservation directly. Every change of the active
 * reservation goes through setActiveReservation, which writes the id into the user account, saves
 * or clears the stored copy, and then posts ActiveReservationChangedEvent. The constructor
 * registers the store on the bus, so its subscriber methods can run as soon as it exists.
 */
package app.global;

import android.content.Context;

import app.CarSharingApplication;
import app.communication.requests.ReservationListRequest;
import app.communication.reservations.ReservationHandlingResponse;
import app.communication.reservations.ReservationListResponse;
import app.model.Car;
import app.model.Reservation;
import app.model.UserAccount;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Holds every reservation seen so far in a cache, plus at most one active reservation that is
 * mirrored into the user account and into persistent storage.
 */
public final class ReservationStore {

        /*
    Fields
     */

    private EventBus eventBus;
    /**
     * Used only to save or clear the stored reservation in setActiveReservation.
     */
    private Context context;

    /**
     * Every reservation received so far, looked up through getById; this class puts entries in but
     * never removes them, so expired ones remain for getExpiredReservations.
     */
    private ModelCache<Reservation> reservations = new ModelCache<>();
    /**
     * Null means no active reservation; only setActiveReservation assigns it, which keeps the
     * account id and the stored copy in step with it.
     */
    private Reservation activeReservation = null;

        /*
    Initialization
     */

    public ReservationStore(EventBus eventBus, Context context) {
        this.eventBus = eventBus;
        // Registering here means events posted from now on reach this store; nothing in this class
        // unregisters it, so the bus keeps a reference to it.
        this.eventBus.register(this);

        this.context = context;
    }

        /*
    Methods
     */

    private void setActiveReservation(Reservation reservation) {
        // Make sure that the reservation only exists when there is an user account
        UserAccount account = CarSharingApplication.getUserSession().getAccount();
        // Without an account the active reservation is always forced to null, whatever the caller
        // passes.
        if (account == null) {
            reservation = null;
        }

        // Only notify if there has been a change
        if (activeReservation != reservation) {
            // The check compares references, so a new object for the same reservation still counts
            // as a change and is saved and announced again.
            activeReservation = reservation;

            // Update account
            if (account != null) {
                // 0 stands for no reservation; onUserDataUpdated treats only ids above 0 as a
                // reservation.
                account.setReservationId(activeReservation != null ? activeReservation.getId() : 0);
            }

            // Store changes to persistent storage
            if (activeReservation != null) {
                // Storage is updated before the change event is posted, so listeners already see
                // the stored state.
                Reservation.saveCurrentReservation(context, activeReservation);
            }
            else {
                Reservation.clearStoredReservation(context);
            }

            // Send out update about changes
            eventBus.post(new ActiveReservationChangedEvent(this, activeReservation));
        }
    }

    /**
     * An empty list changes nothing but still posts ReservationsUpdatedEvent.
     */
    private void updateReservations(List<Reservation> incomingReservations) {
        // Stays null unless some incoming reservation is upcoming.
        Reservation activeOne = null;

        // Example: incoming [A ended yesterday, B ends tomorrow] caches both and makes B active;
        // incoming [A] only caches A and leaves the active reservation unchanged.
        for (Reservation reservation : incomingReservations) {
            // Add all incoming reservations to the cache
            reservations.put(reservation);

            // Look for active reservation
            if (isUpcoming(reservation)) {
                // If several entries are upcoming, the last one in list order wins.
                activeOne = reservation;
            }
        }

        // Use active reservation found in incoming list
        if (activeOne != null) {
            // When no upcoming reservation arrives, the current active one is kept rather than
            // cleared.
            setActiveReservation(activeOne);
        }

        // Send out cumulative update notification
        eventBus.post(new ReservationsUpdatedEvent(this));
    }

        /*
    Helpers
     */

    private static boolean isUpcoming(Reservation reservation) {
        // A null entry is never upcoming, so it is never made active and is kept by
        // getExpiredReservations.
        if (reservation == null) {
            return false;
        }
        // A reservation without an end time counts as upcoming, so it is never treated as expired.
        if (reservation.getSynchronizedEndTime() == null) {
            return true;
        }

        // Example: with an end time of 12:00, a check at 11:59 gives a positive compareTo
        // (upcoming) and one at 12:01 a negative one (expired).
        Date today = new Date(System.currentTimeMillis());
        // An end time equal to the current moment still counts as upcoming.
        return reservation.getSynchronizedEndTime().compareTo(today) >= 0;
    }

        /*
    Accessors
     */

    public final Reservation getReservation(Integer id) {
        // onUserDataUpdated treats a null result as not cached and requests the reservation by id.
        return reservations.getById(id);
    }

    /**
     * Returns a new list, so callers can change it without touching the cache.
     */
    public final List<Reservation> getExpiredReservations() {
        // Gather expired reservations only by copying the main list, and removing the active ones afterwards
        List<Reservation> expiredReservations = new ArrayList<>(reservations.getItems());
        // Iterator.remove is used because removing from the list inside a for-each loop would
        // throw ConcurrentModificationException.
        for (Iterator<Reservation> iterator = expiredReservations.iterator(); iterator.hasNext(); ) {
            if (isUpcoming(iterator.next())) {
                iterator.remove();
            }
        }

        // Example: a cache holding one reservation that ended yesterday and one that ends tomorrow
        // returns a list with only the first.
        return expiredReservations;
    }

    /** Returns the reservation that has been made, or null if there is none. */
    public final Reservation getActiveReservation() {
        // We keep a copy of the reservation that was marked as active to have it displayed until it is refreshed.
        // But once it is no longer in the future, it is time to clean up.
        if (activeReservation != null) {
            // This getter has side effects: it may clear the active reservation and post
            // ActiveReservationChangedEvent.
            if (!isUpcoming(activeReservation)) {
                // Example: the active reservation ended an hour ago, so it is cleared, the account
                // id becomes 0 and the stored copy is removed.
                setActiveReservation(null);
            }

            // If the user has not made reservation at all, then there should not be one
            UserAccount account = CarSharingApplication.getUserSession().getAccount();
            // The null check is needed because the step above may already have cleared
            // activeReservation.
            if (account == null || (activeReservation != null
                    && account.getReservationIdInt() != activeReservation.getId())) {
                // Also clears when the account points at another reservation, e.g. account id 7
                // while the active reservation has id 5.
                setActiveReservation(null);
            }
        }

        // May be null, and may differ from the value held before this call because of the checks
        // above.
        return activeReservation;
    }

        /*
    Events
     */

    @Subscribe
    public final void onReservationHandlingResponse(ReservationHandlingResponse reservationHandlingResponse) {
        // Failed responses are ignored completely, including any reservations they carry.
        if (reservationHandlingResponse.getSuccess()) {
            // Get reservation, if there is one
            Reservation reservation = reservationHandlingResponse.reservations.size() > 0
                    ? reservationHandlingResponse.reservations.get(0)
                    : null;

            // Summarize changes for the given reservation
            Car car = reservation != null ? CarSharingApplication.getDataCache().getCar(reservation.getCarId()) : null;
            // Only the first reservation decides which car changes state; an empty list leaves
            // every car untouched.
            switch (reservationHandlingResponse.handlingType) {
                // Handling types not listed here change no car state but still pass through
                // updateReservations below.
                case CreateReservation:
                    if (car != null) {
                        car.setState(2);
                    }
                    break;
                // The active reservation is cleared before updateReservations runs, so an upcoming
                // reservation in the same response becomes active again.
                case CancelReservation:
                    if (car != null) {
                        car.setState(0);
                    }

                    // There is no active reservation anymore
                    setActiveReservation(null);
                    break;
                case OpenCar:
                    if (car != null) {
                        car.setState(3);
                    }
                    break;
            }

            // Handle incoming updates as well
            updateReservations(reservationHandlingResponse.reservations);
        }
    }

    /**
     * Failed list responses are dropped; successful ones take the same path as handling responses,
     * so an upcoming reservation in the list becomes active.
     */
    @Subscribe
    public final void onReservationResponse(ReservationListResponse reservationResponse) {
        if (reservationResponse.getSuccess()) {
            updateReservations(reservationResponse.reservations);
        }
    }

    /**
     * When the reservation id is not cached yet, the active reservation stays as it is until a
     * list response passes through updateReservations.
     */
    @Subscribe
    public final void onUserDataUpdated(UserAccountEvent userAccountEvent) {
        // If the user now has a reservation, make it the active one
        if (userAccountEvent.getAccount() != null && userAccountEvent.getAccount().getReservationIdInt() > 0) {
            // Example: account reservation id 12 with reservation 12 cached makes it active at
            // once; if 12 is missing, a request for id 12 is sent and the active reservation is
            // left as it is for now.
            Reservation existingReservation = getReservation(userAccountEvent.getAccount().getReservationIdInt());
            if (existingReservation == null) {
                // Request updated information about the reservation (since still missing in cache)
                new ReservationListRequest().requestById(userAccountEvent.getAccount().getReservationIdInt());
            }
            else {
                // Make the reservation active
                setActiveReservation(existingReservation);
            }
        }
        else {
            // User has no reservation
            setActiveReservation(null);
        }
    }

    /**
     * Only the active reservation is cleared; the reservation cache keeps its entries.
     */
    @Subscribe
    public final void onUserLogOut(LogoutEvent logoutEvent) {
        // Reset all state; user logged out
        setActiveReservation(null);
    }
}
