package app.view;

import android.view.View;

/**
 * Forwards clicks on the call button of a {@link CallAlertDialog} to its actions.
 */
final class CallClickListener implements View.OnClickListener {

    private final CallAlertDialog dialog;

    private CallClickListener(CallAlertDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(CallAlertDialog dialog) {
        return new CallClickListener(dialog);
    }

    @Override
    public final void onClick(View view) {
        // The only action that is not given the dialog.
        dialog.actions.onCallClicked();
    }
}
