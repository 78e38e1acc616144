/*
 * Shared stateless click listener that dismisses whichever dialog it is attached to, for any
 * button.
 */
package app.features;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    /**
     * One instance suffices because onClick keeps no state.
     */
    private static final DialogDismissListener INSTANCE = new DialogDismissListener();

    private DialogDismissListener() {}

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
