/*
 * Starts a connection for the currently active reservation each time a reservation update event is
 * delivered, passing the feature object the activity it was built with. Its caption and alert
 * string fields are filled from resources by the matching binding class, not by this code.
 */
package app.backup;

import android.support.v4.app.FragmentActivity;

import app.CarSharingApplication;
import app.features.ERLFeature;
import app.global.ReservationsUpdatedEvent;
import app.model.Reservation;

import butterknife.BindString;

import com.sacoora.app.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarReservationButtonProviderOpenedVeldaTix {

    private final FragmentActivity activity;
    /**
     * One feature instance is created with the provider, so every update event goes through the
     * same object.
     */
    private final ERLFeature autoLockFeature = new ERLFeature();

    public CarReservationButtonProviderOpenedVeldaTix(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * These fields stay null until the binding class copies the strings in from resources.
     */
    @BindString(R.string.erl_button_not_connected)
    protected String buttonCaptionNotConnected;

    @BindString(R.string.erl_button_connect_pending)
    protected String buttonCaptionConnectPending;

    @BindString(R.string.erl_button_locked)
    protected String buttonCaptionLocked;

    @BindString(R.string.erl_button_locking_pending)
    protected String buttonCaptionLocking;

    @BindString(R.string.erl_button_unlocked)
    protected String buttonCaptionUnlocked;

    @BindString(R.string.erl_button_unlock_pending)
    protected String buttonCaptionUnlocking;

    @BindString(R.string.erl_button_ble_not_enabled)
    protected String buttonCaptionNotEnabled;

    @BindString(R.string.erl_button_ble_not_permitted)
    protected String buttonCaptionNotPermitted;

    @BindString(R.string.erl_button_ble_not_supported)
    protected String buttonCaptionNotSupported;

    @BindString(R.string.erl_alert_ble_not_enabled)
    protected String alertCaptionNotEnabled;

    @BindString(R.string.erl_alert_ble_not_permitted)
    protected String alertCaptionNotPermitted;

    @BindString(R.string.erl_alert_ble_not_supported)
    protected String alertCaptionNotSupported;

    @BindString(R.string.erl_button_ble_searching)
    protected String buttonCaptionSearching;

    @BindString(R.string.erl_button_ble_authenticating)
    protected String buttonCaptionAuthentication;


    /**
     * Runs on the main thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateReservation(ReservationsUpdatedEvent event) {

        // The event's content is not read; the active reservation is fetched from the store again
        // on each update.
        Reservation reservation = CarSharingApplication.getReservationStore().getActiveReservation();
        // With no active reservation there is nothing to connect to, so the update is ignored.
        if (reservation == null)
            return;
        autoLockFeature.connectForReservation(reservation, activity);

    }

}
