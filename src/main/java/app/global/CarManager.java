/*
 * Keeps the app-wide car and vehicle type caches fed from bus responses and tells listeners when
 * cars change. Car list responses merge into the cache, then every car is reconciled against the
 * active reservation and a CarsUpdatedEvent goes out, followed by a CarListChangedEvent with the
 * received cars. Successful vehicle type responses replace the whole type cache and pick the
 * default type; failed ones schedule a VehicleTypeRetryTask three seconds later. The class also
 * carries static setters that fill dependency fields of other managers.
 */
package app.global;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.FileChooserHelper;
import app.CarSharingApplication;
import app.communication.reservations.CarListResponse;
import app.communication.reservations.VehicleTypeListResponse;
import app.model.Car;
import app.model.Reservation;
import app.model.VehicleType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class CarManager {
    private ModelCache<Car> cars;
    private VehicleType activeVehicleType;
    private ModelCache<VehicleType> vehicleTypes;
    private EventBus eventBus;
    /**
     * Bound to the main looper, so delayed tasks run on the main thread whatever thread built the
     * manager.
     */
    private Handler handler;

    public CarManager(EventBus bus) {
        this.handler = new Handler(Looper.getMainLooper());
        this.cars = new ModelCache<>();
        this.vehicleTypes = new ModelCache<>();
        this.eventBus = bus;
        this.eventBus.register(this);
    }

    // Field injection helpers for the global managers
    public static void setContext(LocationDataProvider provider, Context context) {
        // Writes the protected field directly, which works because both classes live in
        // app.global.
        provider.context = context;
    }

    public static void setEventBus(LocationDataProvider provider, EventBus eventBus) {
        provider.eventBus = eventBus;
    }

    public static void setContext(TrackingManager manager, Context context) {
        manager.context = context;
    }

    public static void setLocationProvider(TrackingManager manager, LocationDataProvider provider) {
        manager.locationDataProvider = provider;
    }

    public static void setContext(UserSessionManager manager, Context context) {
        manager.context = context;
    }

    public static void setEventBus(UserSessionManager manager, EventBus eventBus) {
        manager.eventBus = eventBus;
    }

    public static void setContext(ReservationManager manager, Context context) {
        manager.context = context;
    }

    public static void setCarManager(ReservationManager manager, CarManager carManager) {
        manager.carManager = carManager;
    }

    public static void setReservationStore(ReservationManager manager, ReservationStore reservationStore) {
        manager.reservationStore = reservationStore;
    }

    public static void setEventBus(ReservationManager manager, EventBus eventBus) {
        manager.eventBus = eventBus;
    }

    public static void setActivityProvider(ServiceNotificationListener bridge, FileChooserHelper activityProvider) {
        bridge.activityProvider = activityProvider;
    }

    public static void setEventBus(ServiceNotificationListener bridge, EventBus eventBus) {
        bridge.eventBus = eventBus;
    }

    public static void setContext(ResourceTextProvider holder, Context context) {
        holder.context = context;
    }

    public static void setEventBus(TickTimer subscriber, EventBus eventBus) {
        subscriber.eventBus = eventBus;
    }

    // Cars in state 2 or 3 that do not belong to the active reservation are reset to state 0
    private void notifyCarsChanged() {
        Reservation activeReservation = CarSharingApplication.getReservationStore().getActiveReservation();

        for (Car car : this.cars.getItems()) {
            // A car belongs to the current reservation only when a reservation exists and its car
            // id matches; with no reservation every car is eligible for the reset.
            boolean currentReservation = activeReservation != null && activeReservation.getCarId() == car.getCarId();
            if (!currentReservation) {
                boolean freeCar = car.getState() == 2 || car.getState() == 3;

                if (freeCar) {
                    car.setState(0);
                }
            }
        }

        // Posted even when no state changed, so every call acts as a refresh signal for listeners.
        this.eventBus.post(new CarsUpdatedEvent(this, this));
    }

    public final Car getCar(Integer id) {
        return this.cars.getById(id);
    }

    public final VehicleType getActiveVehicleType() {
        return this.activeVehicleType;
    }

    public final VehicleType getVehicleType(Car car) {
        // Looks up by the car's vehicleTypeId and yields null while types are not loaded or the id
        // is unknown.
        return this.vehicleTypes.getById(car.vehicleTypeId);
    }

    public final List<Car> getCars() {
        return this.cars.getItems();
    }

    @Subscribe
    public final void onActiveReservationUpdate(ActiveReservationChangedEvent event) {
        this.notifyCarsChanged();
    }

    @Subscribe
    public final void onUserDataUpdate(UserAccountEvent event) {
        this.notifyCarsChanged();
    }

    @Subscribe
    public final void onVehicleTypeResponse(VehicleTypeListResponse vehicleTypeListResponse) {
        if (vehicleTypeListResponse.getSuccess()) {
            this.vehicleTypes.clear();
            // Replaced, not merged, so types absent from the new list disappear.
            this.vehicleTypes.putAll(vehicleTypeListResponse.vehicleTypes);

            for (VehicleType vehicleType : vehicleTypeListResponse.vehicleTypes) {
                // The first default in list order wins; with no default the previously active type
                // is kept.
                if (vehicleType.isDefault()) {
                    this.activeVehicleType = vehicleType;
                    break;
                }
            }
        } else {
            this.handler.postDelayed(new VehicleTypeRetryTask(this), 3000L);
        }
    }

    @Subscribe
    public final void receiveCarData(CarListResponse response) {
        if (response.cars != null) {
            // Merged without clearing, so cars absent from this response stay cached and known ids
            // are updated in place.
            this.cars.putAll(response.cars);
        }

        // Runs even when the response has no car list, so the reservation reconciliation still
        // happens.
        this.notifyCarsChanged();

        if (response.cars != null) {
            this.eventBus.post(new CarListChangedEvent(response.cars));
        }
    }
}
