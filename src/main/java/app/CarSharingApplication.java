package app;

import android.app.Application;
import android.content.Context;

import app.communication.requests.ServiceNotificationListRequest;
import app.communication.requests.StartupDataRequest;
import app.communication.requests.StartupStatusRequest;
import app.di.AppComponent;
import app.di.AppModule;
import app.di.ComponentImpl;
import app.global.AppSettings;
import app.global.ServiceNotificationListener;
import app.global.CarManager;
import app.global.ReservationStore;
import app.global.TickTimer;
import app.global.UserSessionManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.di.SharedManagers;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * The custom `Application` object.
 */
public class CarSharingApplication extends Application
{
    /**
     * Each call builds a new SharedManagers and returns its field, so nothing is cached in the
     * application between calls.
     */
    public static UserSessionManager getUserSession()
    {
        return new SharedManagers().userSession;
    }

    public static ReservationStore getReservationStore()
    {
        return new SharedManagers().reservationStore;
    }

    public static CarManager getDataCache()
    {
        return new SharedManagers().carManager;
    }

    public static app.communication.PendingRequestTracker getRequestTracker()
    {
        return new SharedManagers().requestTracker;
    }

    /**
     * Creates a new instance of the Application class.
     */
    public CarSharingApplication()
    {
        // The component is built and stored in AppModule here, before onCreate, because
        // MainActivity and UpdateFragment call AppModule.getComponent() from their own
        // constructors.
        final EventBus eventBus = EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build();
        final AppModule appModule = new AppModule(this, eventBus);
        final AppComponent appComponent = ComponentImpl.builder().appModule(appModule).build();

        AppModule.setComponent(appComponent);
        // Nothing in this class assigns tickTimer, context or userSession, so this injection must
        // run before tickTimer is used below and before onCreate uses context and userSession.
        appComponent.inject(this);

        new AppSettings();

        tickTimer.startTicking(true);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        Timber.i("APP START");

        new ServiceNotificationListener();

        //Initializes the image loader
        imageLoader = ImageLoader.getInstance();

        final ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(context)
            .memoryCacheSizePercentage(75)
            .denyCacheImageMultipleSizesInMemory()
            .build();

        imageLoader.init(imageLoaderConfiguration);

        // The account is loaded before the startup requests below are sent.
        userSession.loadAccount();

        // Sends the startup requests
        new StartupDataRequest().send();
        new StartupStatusRequest().send();
        new ServiceNotificationListRequest().send();
    }

    protected TickTimer tickTimer;
    protected Context context;
    protected UserSessionManager userSession;

    /**
     * Static, so the configured loader outlives any single activity.
     */
    private static ImageLoader imageLoader;
}
