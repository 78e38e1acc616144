package app.view;

import android.view.View;

/**
 * Forwards clicks on the FAQ button of a {@link CallAlertDialog} to its actions.
 */
final class FaqClickListener implements View.OnClickListener {

    private final CallAlertDialog dialog;

    private FaqClickListener(CallAlertDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(CallAlertDialog dialog) {
        return new FaqClickListener(dialog);
    }

    @Override
    public final void onClick(View view) {
        // Reads actions at click time, so a later change to dialog.actions takes effect.
        dialog.actions.onFaqClicked(dialog);
    }
}
