package app.view;

import android.view.View;

/**
 * Forwards clicks on the mail button of a {@link CallAlertDialog} to its actions.
 */
final class MailClickListener implements View.OnClickListener {

    private final CallAlertDialog dialog;

    private MailClickListener(CallAlertDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(CallAlertDialog dialog) {
        return new MailClickListener(dialog);
    }

    @Override
    public final void onClick(View view) {
        // Attached only while the mail button is shown; the dialog is passed to the handler.
        dialog.actions.onMailClicked(dialog);
    }
}
