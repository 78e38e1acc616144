package app.global;

import android.content.Context;
import android.os.Handler;

import app.AppService;
import app.CarSharingApplication;
import app.communication.reservations.CarListResponse;
import app.communication.reservations.VehicleTypeListResponse;
import app.model.Car;
import app.model.Reservation;
import app.model.VehicleType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * Caches cars and vehicle types from list responses and keeps car states in line with the active
 * reservation.
 */
public class CarManager {
    private ModelCache<Car> cars;
    private VehicleType activeVehicleType;
    private ModelCache<VehicleType> vehicleTypes;
    private EventBus eventBus;
    private Handler handler;

    public CarManager(EventBus bus) {
        this.handler = new Handler();
        this.cars = new ModelCache<>();
        this.vehicleTypes = new ModelCache<>();
        this.eventBus = bus;
        this.eventBus.register(this);
    }

    // Field injection helpers for the global managers
    public static void injectContext(LocationDataProvider provider, Context context) {
        provider.context = context;
    }

    public static void injectEventBus(LocationDataProvider provider, EventBus eventBus) {
        provider.eventBus = eventBus;
    }

    public static void injectContext(TrackingManager manager, Context context) {
        manager.context = context;
    }

    public static void injectLocationDataProvider(TrackingManager manager, LocationDataProvider provider) {
        manager.locationDataProvider = provider;
    }

    public static void injectContext(UserSessionManager manager, Context context) {
        manager.context = context;
    }

    public static void injectEventBus(UserSessionManager manager, EventBus eventBus) {
        manager.eventBus = eventBus;
    }

    public static void injectContext(ReservationManager manager, Context context) {
        manager.context = context;
    }

    public static void injectCarManager(ReservationManager manager, CarManager carManager) {
        manager.carManager = carManager;
    }

    public static void injectReservationStore(ReservationManager manager, ReservationManager2 reservationStore) {
        manager.reservationStore = reservationStore;
    }

    public static void injectEventBus(ReservationManager manager, EventBus eventBus) {
        manager.eventBus = eventBus;
    }

    public static void injectAppService(ServiceEventBridge bridge, AppService appService) {
        bridge.appService = appService;
    }

    public static void injectEventBus(ServiceEventBridge bridge, EventBus eventBus) {
        bridge.eventBus = eventBus;
    }

    public static void injectContext(ContextHolder holder, Context context) {
        holder.context = context;
    }

    public static void injectEventBus(BusSubscriber subscriber, EventBus eventBus) {
        subscriber.eventBus = eventBus;
    }

    // Cars in state 2 or 3 that do not belong to the active reservation are reset to state 0
    private void notifyCarsChanged() {
        Reservation activeReservation = CarSharingApplication.getTrackingHelper().getActiveReservation();

        for (Car car : this.cars.getItems()) {
            // With no active reservation, every car in state 2 or 3 is reset.
            boolean currentReservation = activeReservation != null && activeReservation.getCarId() == car.getCarId();
            if (!currentReservation) {
                boolean freeCar = car.getState() == 2 || car.getState() == 3;

                if (freeCar) {
                    car.setState(0);
                }
            }
        }

        // Posted even when no car state changed.
        this.eventBus.post(new CarsUpdatedEvent(this, this));
    }

    public final Car getCar(Integer id) {
        return this.cars.getById(id);
    }

    public final VehicleType getActiveVehicleType() {
        return this.activeVehicleType;
    }

    public final VehicleType getVehicleType(Car car) {
        // A null car throws NullPointerException here.
        return this.vehicleTypes.getById(car.vehicleTypeId);
    }

    public final List<Car> getCars() {
        return this.cars.getItems();
    }

    @Subscribe
    public final void onActiveReservationUpdate(ReservationChangedEvent2 event) {
        this.notifyCarsChanged();
    }

    @Subscribe
    public final void onUserDataUpdate(UserAccountEvent event) {
        this.notifyCarsChanged();
    }

    @Subscribe
    public final void onVehicleTypeResponse(VehicleTypeListResponse vehicleTypeListResponse) {
        if (vehicleTypeListResponse.getSuccess()) {
            // Vehicle types are replaced in full, unlike cars, which are merged.
            this.vehicleTypes.clear();
            this.vehicleTypes.putAll(vehicleTypeListResponse.vehicleTypes);

            for (VehicleType vehicleType : vehicleTypeListResponse.vehicleTypes) {
                // The first default type in response order becomes active. If no type is default,
                // the previous active type is kept.
                if (vehicleType.isDefault()) {
                    this.activeVehicleType = vehicleType;
                    break;
                }
            }
        } else {
            // On failure only vehicle types are requested again, after 3 seconds.
            this.handler.postDelayed(new CarRefreshTask(this), 3000L);
        }
    }

    @Subscribe
    public final void receiveCarData(CarListResponse response) {
        // Cars are merged, not replaced. Cars absent from a response stay cached, and existing
        // entries are updated in place.
        if (response.cars != null) {
            this.cars.putAll(response.cars);
        }

        // States are reconciled even when the response carried no cars.
        this.notifyCarsChanged();

        if (response.cars != null) {
            this.eventBus.post(new CarListChangedEvent(response.cars));
        }
    }
}
