/*
 * Copies the provider's caption and alert strings from the app's resources into its fields, one
 * getString call per field, when the binding is constructed. Only resource lookups happen and no
 * views are found, so unbind has nothing to release.
 */
package app.backup;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.sacoora.app.R;

public class CarReservationButtonProviderOpenedVeldaTix_ViewBinding implements Unbinder {
    /**
     * This constructor is private, so callers reach it through the View constructor, which
     * supplies the context.
     */
    private CarReservationButtonProviderOpenedVeldaTix_ViewBinding(CarReservationButtonProviderOpenedVeldaTix target, Context context) {
        Resources res = context.getResources();
        target.buttonCaptionNotConnected = res.getString(R.string.erl_button_not_connected);
        target.buttonCaptionConnectPending = res.getString(R.string.erl_button_connect_pending);
        target.buttonCaptionLocked = res.getString(R.string.erl_button_locked);
        target.buttonCaptionLocking = res.getString(R.string.erl_button_locking_pending);
        target.buttonCaptionUnlocked = res.getString(R.string.erl_button_unlocked);
        target.buttonCaptionUnlocking = res.getString(R.string.erl_button_unlock_pending);
        target.buttonCaptionNotEnabled = res.getString(R.string.erl_button_ble_not_enabled);
        target.buttonCaptionNotPermitted = res.getString(R.string.erl_button_ble_not_permitted);
        target.buttonCaptionNotSupported = res.getString(R.string.erl_button_ble_not_supported);
        target.alertCaptionNotEnabled = res.getString(R.string.erl_alert_ble_not_enabled);
        target.alertCaptionNotPermitted = res.getString(R.string.erl_alert_ble_not_permitted);
        target.alertCaptionNotSupported = res.getString(R.string.erl_alert_ble_not_supported);
        target.buttonCaptionSearching = res.getString(R.string.erl_button_ble_searching);
        target.buttonCaptionAuthentication = res.getString(R.string.erl_button_ble_authenticating);
    }

    /**
     * The view is used only for its context and is not kept.
     */
    @Deprecated
    public CarReservationButtonProviderOpenedVeldaTix_ViewBinding(CarReservationButtonProviderOpenedVeldaTix target, View source) {
        this(target, source.getContext());
    }

    /**
     * The fields hold plain strings rather than views, so nothing is cleared here and calling it
     * twice has no effect.
     */
    @Override
    public void unbind() {
    }
}
