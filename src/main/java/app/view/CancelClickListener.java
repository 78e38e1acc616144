package app.view;

import android.view.View;

/**
 * Forwards clicks on the cancel button of a {@link CallAlertDialog} to its actions.
 */
final class CancelClickListener implements View.OnClickListener {

    private final CallAlertDialog dialog;

    private CancelClickListener(CallAlertDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(CallAlertDialog dialog) {
        return new CancelClickListener(dialog);
    }

    @Override
    public final void onClick(View view) {
        // The same callback also fires from DismissListener on every dismissal.
        dialog.actions.onCancelled(dialog);
    }
}
