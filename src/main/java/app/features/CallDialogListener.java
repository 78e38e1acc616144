/*
 * Routes the hotline dialog's buttons back into a CallFeature, and also writes dependencies into
 * the features' protected fields. The call button goes through CallPermissions, which either dials
 * or asks for the permission. FAQ posts an event to open the help panel, and mail builds a share
 * intent whose body template depends on whether an account exists. The FAQ, mail and cancel
 * handlers end by dismissing through the feature, which also marks it hidden and removes its
 * fragment.
 */
package app.features;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.ShareCompat;

import app.FileChooserHelper;
import app.global.ReservationManager;
import app.global.ResourceTextProvider;
import app.model.UserAccount;
import app.panelview.PanelControllerWeb;
import app.panelview.PanelFragment;
import app.view.CallAlertActions;

import timber.log.Timber;

import com.sacoora.app.R;

import org.greenrobot.eventbus.EventBus;

public class CallDialogListener implements CallAlertActions {
    private CallFeature feature;

    CallDialogListener(CallFeature feature){
        this.feature = feature;
    }

    /**
     * Injection setters for the features' dependencies.
     */
    public static void setContext(CallFeature feature, Context context) {
        feature.context = context;
    }
    public static void setActivityProvider(CallFeature feature, FileChooserHelper value) {
        feature.activityProvider = value;
    }
    public static void setAccountProvider(CallFeature feature, ReservationManager value) {
        feature.accountProvider = value;
    }
    public static void setMessageFormatter(CallFeature feature, ResourceTextProvider value) {
        feature.messageFormatter = value;
    }

    public static void setEventBus(CallFeature feature, EventBus eventBus) {feature.eventBus = eventBus;}

    public static void setContext(ERLFeature feature, Context context) {
        feature.context = context;
    }

    public static void setEventBus(ERLFeature feature, EventBus eventBus) {
        feature.eventBus = eventBus;
    }

    public static void setContext(InsideBusinessTerritoryFeature feature, Context context) {
        feature.context = context;
    }

    public static void setContext(VideoVerificationFeature feature, Context context) {
        feature.context = context;
    }

    public static void setActivityProvider(VideoVerificationFeature feature, FileChooserHelper value) {
        feature.activityProvider = value;
    }

    /**
     * Requests the call permission and dials if it is granted.
     */
    @Override
    public final void onCallClicked() {
        // The dialog stays open here; dial() or showPermissionNeededDialog() dismisses it later.
        CallPermissions.requestCallPermission(this.feature);
    }

    @Override
    public final void onFaqClicked(Dialog dialog) {
        // The help page opens only if something subscribed to this bus handles
        // PanelFragment.EventShow.
        this.feature.eventBus.post(new PanelFragment.EventShow(new PanelControllerWeb(PanelControllerWeb.Destination.HELP)));
        this.feature.dismissDialog(dialog);
    }

    @Override
    public final void onMailClicked(Dialog dialog) {
        Activity activity = this.feature.activityProvider.getActivity();
        // Without an activity the chooser cannot be started, but the dialog is still dismissed
        // below.
        if (activity == null) {
            Timber.d("Unable to send support mail; no activity!");
        } else {
            // A null account selects the unregistered body template, and that null is also passed
            // to withUser.
            final UserAccount account = this.feature.accountProvider.getAccount();

            ShareCompat.IntentBuilder.from(activity)
                    // set mail type
                    .setType("message/rfc822")
                    // set mail address
                    .addEmailTo(activity.getResources().getString(R.string.service_mail))
                    // set subject
                    .setSubject(this.feature.messageFormatter.getText(R.string.feature_hotline_alert_mail_subject))
                    // set pre filled and dynamic body
                    .setText(this.feature.messageFormatter.loadTemplate(account != null ? R.string.feature_hotline_alert_mail_body_registered : R.string.feature_hotline_alert_mail_body_unregistered).withUser(account).toString())
                    // start dialog
                    .startChooser();
        }

        // Reached in both branches, so the dialog closes even when no mail could be prepared.
        this.feature.dismissDialog(dialog);
    }

    // Dismiss the hotline dialog
    @Override
    public final void onCancelled(Dialog dialog) {
        this.feature.dismissDialog(dialog);
    }
}
