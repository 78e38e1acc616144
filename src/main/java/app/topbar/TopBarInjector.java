/*
 * Static setters that assign the injected fields of TopBarFragment and BarButton directly. Sharing
 * the package gives them access to those protected fields. A value set here replaces whatever the
 * constructor's injection put there, so calls must come after construction to take effect.
 */
package app.topbar;

import android.content.Context;

import app.FileChooserHelper;
import app.features.CallFeature;
import app.global.ReservationManager;

import org.greenrobot.eventbus.EventBus;

public class TopBarInjector {
    /**
     * Replaces the provider whose activity the CALL_SERVICE button passes to the call feature.
     */
    public static void setActivityProvider(TopBarFragment.BarButton button, FileChooserHelper activityProvider) {
        button.activityProvider = activityProvider;
    }

    public static void setCallFeature(TopBarFragment.BarButton button,CallFeature callFeature) {
        button.callFeature = callFeature;
    }

    public static void setContext(TopBarFragment topBar, Context context) {
        topBar.context = context;
    }

    public static void setAccountStore(TopBarFragment topBar, ReservationManager reservationManager) {
        topBar.accountStore = reservationManager;
    }

    /**
     * The fragment registers itself in the holder given here during onCreateView.
     */
    public static void setFragmentHolder(TopBarFragment topBar, TopBarFragmentHolder holder) {
        topBar.fragmentHolder = holder;
    }

    /**
     * Setting a bus after onCreateView leaves the fragment registered on the old bus, which
     * onDestroyView then calls to unregister on the new one.
     */
    public static void setEventBus(TopBarFragment topBar, EventBus bus) {
        topBar.eventBus = bus;
    }

}
