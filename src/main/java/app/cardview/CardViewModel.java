/*
 * A per-card model for one selected car, or for none. The constructor injects its services,
 * registers it on the EventBus and parses two questionnaires from JSON string resources.
 * Reservation, car, car list and tick events run refreshState, which works out the card's State
 * and the car state values and posts EventModelChanged only when one of them changed. Reservation
 * handling responses post with forceUpdate set. Getters create the reservation request models
 * lazily and refresh their car or questionnaire fields on every call, and the controller-list
 * getters choose controller classes from config booleans and the car's state.
 */
package app.cardview;

import android.content.Context;

import app.di.AppModule;
import app.global.ActiveCarChangedEvent;
import app.global.ActiveUserChangedEvent;
import app.global.CarListChangedEvent;
import app.global.CarManager;
import app.global.ReservationChangedEvent;
import app.global.ReservationManager;
import app.global.TickEvent;
import app.global.UserSessionManager;
import app.communication.reservations.ReservationHandlingResponse;
import app.model.BillingAddress;
import app.model.Car;
import app.model.Questionnaire;
import app.model.Questionnaire.QuestionnaireDeserializer;
import app.model.Reservation;
import app.model.ReservationAfterOpenModel;
import app.model.ReservationCreateModel;
import app.model.ReservationOpenModel;
import app.model.UserAccount;
import app.model.VehicleType;
import app.topbar.ParkModeEndEvent;
import app.topbar.TopBarInjector;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sacoora.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/*
 * This class groups common card data (like reservation state) and holds references to manager objects
 * like the ReservationManager or CarManager.
 */

public final class CardViewModel {
    // Properties

    /* Reservation */
    private Reservation reservation;
    /**
     * Each request model is created on first use and the same instance is returned afterwards, so
     * fields set on it by callers persist between calls.
     */
    private ReservationCreateModel createModel;
    private ReservationOpenModel openModel;
    private ReservationAfterOpenModel afterOpenModel;
    /**
     * Starts as NONE and changes only in refreshState.
     */
    private State state = State.NONE;

    /* Car */
    private int carState = -1;
    /**
     * -1 stands for no car. It is updated only while a car other than this one is active; carState
     * tracks this car's state at all times.
     */
    private int selectedCarState = -1;
    private Car car;
    private VehicleType vehicleType;

    // Questionnaires
    private Questionnaire beforeOpenQuestionnaire;
    private Questionnaire afterOpenQuestionnaire;

    // Injected services
    @Inject
    protected EventBus eventBus;
    @Inject
    protected Context context;


    /**
     * getVehicleType looks up the car's vehicle type through this CarManager.
     */
    @Inject
    protected CarManager vehicleTypeCatalog;
    /**
     * This ReservationManager supplies the active reservation and the active car that refreshState
     * compares against.
     */
    @Inject
    protected ReservationManager reservationState;
    @Inject
    protected UserSessionManager accountManager;

    // Ctors & Dtor

    /*
     * CardViewModel associated with a car.
     * For no car selected, car should be null.
     */
    public CardViewModel(Car car) {
        // Inject dependencies
        AppModule.getComponent().inject(this);
        // The fragment unregisters the model when it replaces or drops it.
        this.eventBus.register(this);

        // May be null. It is never reassigned afterwards, which keeps the cached vehicleType
        // valid.
        this.car = car;

        // Get questionnaires
        GsonBuilder builder = new GsonBuilder();
        // The custom deserializer has to be registered before create(); both questionnaires are
        // parsed once per model.
        builder.registerTypeAdapter(Questionnaire.class, new QuestionnaireDeserializer());
        Gson gson = builder.create();
        this.beforeOpenQuestionnaire = gson.fromJson(
                context.getResources().getString(R.string.questionnaire_before_open_vehicle_json), Questionnaire.class);
        this.afterOpenQuestionnaire = gson.fromJson(
                context.getResources().getString(R.string.questionnaire_after_open_vehicle_json), Questionnaire.class);
    }

    /**
     * forceUpdate is false for changes found by refreshState and true after reservation handling
     * responses.
     */
    private void notifyModelChanged(boolean forceUpdate) {
        Timber.d("Post model update for: %s", this.toString());
        this.eventBus.post(new EventModelChanged(this, forceUpdate));
    }

    /**
     * Static and the same for every model; the returned list is unmodifiable.
     */
    public static List<Class<? extends CardViewControllerBase>> getDefaultControllers() {
        List<Class<? extends CardViewControllerBase>> ctrls = new ArrayList<>();
        ctrls.add(QuestionnaireCardController.class);
        ctrls.add(CarOpenCardController.class);
        return Collections.unmodifiableList(ctrls);
    }

    // Private methods

    private void refreshState() {
        boolean modelChanged = false;

        // Observe changes
        State oldState = this.state;
        // No car gives NONE. With a reservation active, a car that is the same instance as the
        // active car (compared with ==, not equals) gives CURRENT_RESERVATION, and any other car
        // gives NOT_CURRENT_RESERVATION_WHILE_RESERVATION_ACTIVE. Without a reservation the result
        // is NOT_CURRENT_RESERVATION.
        this.state = this.car == null
            ? State.NONE
            // Car selected
            : this.reservationState.hasReservation()
            ? this.car == this.reservationState.getActiveCar()
            ? State.CURRENT_RESERVATION
            : State.NOT_CURRENT_RESERVATION_WHILE_RESERVATION_ACTIVE
            : State.NOT_CURRENT_RESERVATION;
        if (this.state != oldState) modelChanged = true;
        int oldCarState = this.carState;
        // For example, the car's state moving from 0 to 2 marks the model as changed, and the
        // card's controller class changes with it.
        this.carState = this.car != null ? this.car.getState() : -1;
        if (this.carState != oldCarState) modelChanged = true;

        // Observe changes
        Car activeCar = this.reservationState.getActiveCar();
        // selectedCarState is only updated while a different car is active.
        if (activeCar != null && activeCar != this.car) {
            oldCarState = this.selectedCarState;
            this.selectedCarState = this.car != null ? this.car.getState()
                    : -1;
            if (this.selectedCarState != oldCarState) modelChanged = true;
        }

        // Notify of changes
        if (modelChanged) this.notifyModelChanged(false);
    }

    // Public instance methods


    /*
     * ReservationCreateModel getter.
     */
    public final ReservationCreateModel getCreateModel() {
        // The car field is overwritten on every call, so it always matches this model's car.
        if (this.createModel == null) this.createModel = new ReservationCreateModel();
        this.createModel.car = this.car;
        return this.createModel;
    }

    /*
     * ReservationOpenModel getter.
     */
    public final ReservationOpenModel getOpenModel() {
        if (this.openModel == null) this.openModel = new ReservationOpenModel();
        // The questionnaire form is taken from the before-open questionnaire again on each call.
        this.openModel.questionnaireForm = beforeOpenQuestionnaire.getForm();
        this.openModel.car = this.car;
        return openModel;
    }

    /*
     * ReservationAfterOpenModel getter.
     */
    public final ReservationAfterOpenModel getAfterOpenModel() {
        if (this.afterOpenModel == null) this.afterOpenModel = new ReservationAfterOpenModel();
        this.afterOpenModel.questionnaireForm = afterOpenQuestionnaire.getForm();
        // Unlike the other two getters, this one does not set a car.
        return this.afterOpenModel;
    }

    public final Questionnaire getBeforeOpenQuestionnaire() {
        return this.beforeOpenQuestionnaire;
    }

    public final Questionnaire getAfterOpenQuestionnaire() {
        return this.afterOpenQuestionnaire;
    }

    public final List<Class<? extends CardViewControllerBase>> getDurationControllers() {
        List<Class<? extends CardViewControllerBase>> ctrls = new ArrayList<>();
        // When the config boolean is false, the returned list is empty.
        if (this.context.getResources().getBoolean(R.bool.config_show_reservation_duration_picker))
            ctrls.add(DurationCardController.class);
        return Collections.unmodifiableList(ctrls);
    }

    @Override
    protected final void finalize() throws Throwable {
        this.eventBus.unregister(this);
        super.finalize();
    }

    public final List<Class<? extends CardViewControllerBase>> getCheckControllers() {
        List<Class<? extends CardViewControllerBase>> ctrls = new ArrayList<>();
        // The helmet check is optional; the questionnaire controller is always added, and it comes
        // last.
        if (this.context.getResources().getBoolean(R.bool.config_show_helmet_check))
            ctrls.add(HelmetCheckCardController.class);

        // Add questionnaire
        ctrls.add(CardQuestionnaireController.class);
        return Collections.unmodifiableList(ctrls);
    }

    /*
     * List of vehicle damages.
     * Empty for no car selected.
     */
    public final String[] getDamages() {
        // No car logs a warning and returns an empty array, never null.
        if (this.car == null) {
            Timber.w("Failed to get damage list; car is null!");
            return new String[0];
        }
        List<String> damages = this.car.getDamageList();
        // Copies the car's damage list into a new array.
        return damages.toArray(new String[damages.size()]);
    }

    // Public instance methods (Just Car stuff)
    //  -- Methods
    /*
     * Get vehicle type.
     * Vehicle type only loaded when needed.
     */
    public final VehicleType getVehicleType() {
        // Cached after the first non-null lookup; a null result is looked up again on the next
        // call.
        if (this.car != null && this.vehicleType == null) {
            this.vehicleType = this.vehicleTypeCatalog.getVehicleType(this.car);
        }
        return this.vehicleType;
    }
    //  -- Accessors
    public final Car getCar() {
        return this.car;
    }

    public final List<BillingAddress> getBillingAddresses() {
        UserAccount account = this.accountManager.getAccount();
        // A missing account or address list gives a new empty list; otherwise the account's own
        // list is returned, not a copy.
        List<BillingAddress> addresses = account != null ? account.getAddresses() : null;
        return addresses == null ? new ArrayList<>() : addresses;
    }

    /*
     * Controller types
     */
    public final Class<? extends CardViewControllerBase> getControllerClass() {
        if (this.car == null) return null;
        // Only car states 0, 2 and 3 map to a controller; any other state, like having no car,
        // returns null.
        switch (this.car.getState()) {
            case 0:
                return CarFreeCardController.class;
            case 2:
                return CarReservedCardController.class;
            case 3:
                return CardReservationController.class;
        }
        return null;
    }
    // Public instance methods (Just Reservation stuff)
    //  -- Accessors
    public final Reservation getActiveReservation() {
        // Prefers the manager's current reservation and falls back to the copy kept by the last
        // ReservationChangedEvent.
        Reservation activeReservation = this.reservationState.getReservation();
        if (activeReservation != null) return activeReservation;
        return this.reservation;
    }

    // Event dispatchers
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onActiveReservationChanged(ReservationChangedEvent event) {
        // refreshState may already have posted an update; this line posts another one regardless,
        // so subscribers can receive two.
        this.refreshState();
        this.notifyModelChanged(false);

        Reservation reservation = this.reservationState.getReservation();

        try {
            // Keeps a snapshot of the manager's reservation; if copying fails, the error is logged
            // and the snapshot becomes null.
            this.reservation = reservation != null ? reservation.copy() : null;
        } catch (CloneNotSupportedException | java.lang.NullPointerException e) {
            Timber.e(e);
            this.reservation = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onActiveUserChanged(ActiveUserChangedEvent event) {
        this.notifyModelChanged(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onActiveVehicleChanged(ActiveCarChangedEvent event) {
        this.refreshState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onCarReservationHandlingResponse(ReservationHandlingResponse response) {
        // Open, create and update responses force an update whether or not they succeeded. Lock
        // and unlock act only on success. A successful cancel closes the card and posts no model
        // update.
        switch (response.handlingType) {
            case OpenCar:
            case CreateReservation:
            case UpdateReservation:
                this.notifyModelChanged(true);
                break;

            case LockCar:
                if (response.getSuccess()) {
                    this.eventBus.post(new TopBarInjector());
                    this.notifyModelChanged(true);
                }
                break;

            case UnlockCar:
                if (response.getSuccess()) {
                    this.eventBus.post(new ParkModeEndEvent());
                    this.notifyModelChanged(true);
                }
                break;

            case CancelReservation:
                if (response.getSuccess()) {
                    this.eventBus.post(new CardFragment.EventClose());
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventCarChanged(CarListChangedEvent event) {
        // Skip if no car is selected or the selected car is the active one
        if (this.car == null || this.car.equals(this.reservationState.getActiveCar())) {
            Timber.d("Skipping selected car update.");
            return;
        }

        // Find selected car in car list
        for (Car car : event.cars) {
            // refreshState re-reads this.car, not the list entry. A repeated id calls it more than
            // once, but the later calls find no change and post nothing.
            if (this.car.getCarId() == car.getCarId()) {
                refreshState();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onTick(TickEvent event) {
        // Update reservation timer on card
        if (this.eventBus.hasSubscriberForEvent(EventReservationTimeChanged.class))
            this.eventBus.post(new EventReservationTimeChanged(this));

        // Only a card in NONE is re-evaluated on each tick; with no car it stays NONE and posts
        // nothing.
        if (this.state == State.NONE) this.refreshState();
    }

    /**
     * How the card's car relates to the user's reservation.
     */
    public enum State { NONE, CURRENT_RESERVATION, NOT_CURRENT_RESERVATION_WHILE_RESERVATION_ACTIVE, NOT_CURRENT_RESERVATION }

    /**
     * Posted when the model changed; forceUpdate rebuilds the card even if its controller stays.
     */
    public static class EventModelChanged {
        public final CardViewModel model;
        public final boolean forceUpdate;

        /**
         * Package-private, so these events are created only within this package.
         */
        EventModelChanged(CardViewModel model, boolean forceUpdate) {
            this.model = model;
            this.forceUpdate = forceUpdate;
        }
    }

    /**
     * Posted on every tick while a countdown listens.
     */
    public static class EventReservationTimeChanged {
        public final CardViewModel model;

        EventReservationTimeChanged(CardViewModel model) {
            this.model = model;
        }
    }
}
