package app.view;

import android.app.Dialog;

/**
 * An interface for notifying the controller of the different types of actions that
 * {@link CallAlertDialog} generates.
 */
public interface CallAlertActions {

    void onMailClicked(Dialog dialog);

    void onFaqClicked(Dialog dialog);

    void onCallClicked();

    /**
     * Can arrive from both the cancel button and any dismissal.
     */
    void onCancelled(Dialog dialog);
}
