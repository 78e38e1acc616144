/*
 * Click listener that cancels the dialog it is attached to. It holds no state, so a single
 * instance serves every dialog.
 */
package app.features;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    private static final CancelDialogListener INSTANCE = new CancelDialogListener();

    private CancelDialogListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
