package app.di;

import android.content.Context;

import app.CarSharingApplication;
import app.FileChooserHelper;
import app.features.CallFeature;
import app.features.VideoVerificationFeature;
import app.global.CarManager;
import app.global.LocationDataProvider;
import app.global.ReservationManager;
import app.global.ReservationStore;
import app.global.ResourceTextProvider;
import app.global.TickTimer;
import app.global.TrackingManager;
import app.global.UserSessionManager;
import app.map.MapMarkerGraphicProvider;
import app.topbar.TopBarFragmentHolder;
import app.util.SilentLogTree;

import timber.log.Timber;

import org.greenrobot.eventbus.EventBus;

/**
 * AppModule class summary. Module for app Dagger
 */
public class AppModule {
    private final CarSharingApplication application;
    /**
     * Process-wide slot. It is null until setComponent runs, so code calling getComponent must run
     * after that.
     */
    private static AppComponent component;
    private final EventBus eventBus;

    /**
     * Instantiates a new App module.
     *
     * @param application the app instance
     * @param eventBus    the event bus
     */
    public AppModule(CarSharingApplication application, EventBus eventBus) {
        this.application = application;
        this.eventBus = eventBus;

        // Constructing an AppModule plants a SilentLogTree in Timber as a side effect.
        Timber.plant(new SilentLogTree());
    }

    /**
     * Get the app component.
     *
     * @return the component
     */
    public static AppComponent getComponent() {
        // Returns null before setComponent has been called; nothing here creates a component
        // lazily.
        return component;
    }

    /**
     * Set the component.
     *
     * @param component the app component
     */
    public static void setComponent(AppComponent component) {
        // Replaces any earlier component without synchronization.
        AppModule.component = component;
    }

    /**
     * Static creators like this one use no module state and build a new object on every call.
     */
    static FileChooserHelper createFileChooserHelper() {
        return new FileChooserHelper();
    }

    static TopBarFragmentHolder createTopBarFragmentHolder() {
        return new TopBarFragmentHolder();
    }

    static LocationDataProvider createLocationDataProvider() {
        return new LocationDataProvider();
    }

    static ResourceTextProvider createResourceTextProvider() {
        return new ResourceTextProvider();
    }

    static UserSessionManager createUserSessionManager() {
        return new UserSessionManager();
    }

    static MapMarkerGraphicProvider createMapMarkerGraphicProvider() {
        return new MapMarkerGraphicProvider();
    }

    static TickTimer createTickTimer() {
        return new TickTimer();
    }

    static VideoVerificationFeature createVideoVerificationFeature() {
        return new VideoVerificationFeature();
    }

    static CallFeature createCallFeature() {
        return new CallFeature();
    }

    static TrackingManager createTrackingManager() {
        return new TrackingManager();
    }

    static ReservationManager createReservationManager() {
        return new ReservationManager();
    }

    /**
     * Returns the application.
     *
     * @return the application
     */
    final CarSharingApplication getApplication() {
        return application;
    }

    /**
     * Logs and returns the event bus.
     *
     * @return the event bus
     */
    final EventBus getEventBus() {
        // Logs on every call, so each request for the bus adds one log line.
        Timber.d("eventBus " + eventBus.toString());
        return eventBus;
    }

    /**
     * Returns the application as context.
     *
     * @return the context
     */
    final Context getContext() {
        // Returns the application itself, so this Context lives as long as the process, not an
        // activity.
        return application;
    }

    /**
     * Creates a reservation manager bound to the event bus and the application.
     *
     * @return the reservation manager
     */
    final ReservationStore createReservationStore() {
        // Each call builds a new ReservationStore that shares this module's event bus and
        // application.
        return new ReservationStore(eventBus, application);
    }


    /**
     * Creates a car manager bound to the event bus.
     *
     * @return the car manager
     */
    final CarManager createCarManager() {
        return new CarManager(eventBus);
    }

    /**
     * Creates the pending-request tracker bound to the event bus.
     *
     * @return the pending-request tracker
     */
    final app.communication.PendingRequestTracker createRequestTracker() {
        // Each call builds a new instance tied to this module's event bus.
        return new app.communication.PendingRequestTracker(eventBus);
    }

}
