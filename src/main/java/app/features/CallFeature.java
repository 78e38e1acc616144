/*
 * Shows a hotline dialog and can place a phone call to the number held in resources. After show()
 * attaches the fragment, onAttached opens a CallAlertDialog wired to a CallDialogListener.
 * Permission handling goes through CallPermissions, which calls dial() or
 * showPermissionNeededDialog(). Both of those, and the listener's other buttons, end in
 * dismissDialog, which cancels the dialog, marks the feature hidden and drops the fragment.
 */
package app.features;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.FileChooserHelper;
import app.di.AppModule;
import app.global.ReservationManager;
import app.global.ResourceTextProvider;
import app.view.CallAlertDialog;

import com.sacoora.app.R;

import org.greenrobot.eventbus.EventBus;

public class CallFeature extends BaseFeature {

    // Injected dependencies; the context is used to start the call activity
    protected Context context;
    protected EventBus eventBus;
    protected FileChooserHelper activityProvider;
    protected ResourceTextProvider messageFormatter;
    protected ReservationManager accountProvider;

    // Dialog offering call, FAQ and mail
    private Dialog dialog;

    public CallFeature()
    {
        // Injection runs first because onAttached and dial read activityProvider and context.
        AppModule.getComponent().inject(this);
        enabled = true;
        shown = false;
    }

    /**
     * Shows the hotline dialog
     */
    @Override
    protected final void onAttached() {
        // A new dialog is built on every attach; the field keeps it so dial() and the permission
        // path can close it.
        this.dialog = new CallAlertDialog(this.activityProvider.getActivity(), new CallDialogListener(this));
        this.dialog.show();
    }

    /**
     * Initiates a phone call
     */
    @SuppressLint("MissingPermission")
    protected final void dial() {
        // Start a phone call. Requires permission to call without user interaction
        Intent intent = new Intent(Intent.ACTION_CALL);
        // Needed because the call is started from the injected context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(getResources().getString(R.string.tel_service_hotline)));
        context.startActivity(intent);
        this.dismissDialog(this.dialog);
    }

    protected final void showPermissionNeededDialog() {
        final Activity activity = this.activityProvider.getActivity();

        new AlertDialog.Builder(activity)
                .setMessage(this.messageFormatter.loadTemplate(R.string.feature_hotline_alert_needs_permission).withServiceHotline(context).toString())
                .setCancelable(true)
                .setNeutralButton(R.string.feature_hotline_alert_ok, CancelDialogListener.getInstance())
                .show();

        // The hotline dialog closes behind the explanation, whose OK button only cancels the
        // explanation itself.
        dismissDialog(this.dialog);
    }

    /**
     * Gives the answer of an permission dialog to the CallPermissions class
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // CallPermissions checks the request code and then either dials or explains why the
        // permission is needed.
        CallPermissions.onCallPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Package-private so CallDialogListener can close the dialog. A null dialog is skipped, but
     * the feature is still marked hidden.
     */
    final void dismissDialog(DialogInterface dialog) {
        if (dialog != null) {
            dialog.cancel();
        }

        this.setShown(false);
        // Cleared so that a later dismiss does not cancel a dialog that is already gone.
        this.dialog = null;
    }
}
