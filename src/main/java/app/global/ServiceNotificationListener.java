/*
 * Listens on the event bus for service notification list responses and shows the first
 * notification in a dialog on the activity that activityProvider returns at that moment. The
 * constructor must have the component inject eventBus and activityProvider before registering,
 * since register is called on the injected bus. ThreadMode.MAIN makes EventBus deliver the
 * response on the Android main thread, so the dialog is created on the UI thread.
 */
package app.global;

import android.app.Activity;

import app.FileChooserHelper;
import app.communication.reservations.ServiceNotificationListResponse;
import app.di.AppModule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows a dialog for service notifications while an activity is available.
 */
public final class ServiceNotificationListener {

        /*
    Fields
     */

    protected EventBus eventBus;

    /**
     * Used here only as the source of the current activity.
     */
    protected FileChooserHelper activityProvider;

        /*
    Initialization
     */

    public ServiceNotificationListener() {
        // DI
        AppModule.getComponent().inject(this);

        // Register for events
        eventBus.register(this);
    }

        /*
    Events
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onServiceNotificationResponse(ServiceNotificationListResponse serviceNotificationListResponse) {
        // Read at delivery time, so the dialog uses whatever activity is current when the response
        // arrives.
        Activity activity = activityProvider.getActivity();
        // Without an activity the response is dropped and not shown later.
        if (activity != null) {
            // Check if there is a service notification available
            if (serviceNotificationListResponse.notifications.size() > 0) {
                // Only the first notification is shown; any further ones are ignored, and an empty
                // list shows nothing.
                FileChooserHelper.showServiceNotificationDialog(eventBus, activity, serviceNotificationListResponse.notifications.get(0));
            }
        }
    }
}
