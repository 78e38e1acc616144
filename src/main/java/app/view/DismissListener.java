package app.view;

import android.content.DialogInterface;

/**
 * Reports the dismissal of a {@link CallAlertDialog} to its actions as a cancellation.
 */
final class DismissListener implements DialogInterface.OnDismissListener {

    private final CallAlertDialog dialog;

    private DismissListener(CallAlertDialog dialog) {
        this.dialog = dialog;
    }

    public static DialogInterface.OnDismissListener create(CallAlertDialog dialog) {
        return new DismissListener(dialog);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Uses the stored CallAlertDialog, not the DialogInterface argument, and reports every
        // dismissal as a cancel.
        this.dialog.actions.onCancelled(this.dialog);
    }
}
