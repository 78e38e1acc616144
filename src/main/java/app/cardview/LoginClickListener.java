/*
 * Click handler for the reserve button when no account exists: it posts a PanelFragment.EventShow
 * carrying a new login panel controller on the card controller's event bus.
 */
package app.cardview;

import android.view.View;

import app.panelview.PanelControllerLogin;
import app.panelview.PanelFragment;

final class LoginClickListener implements View.OnClickListener {
    private final CarFreeCardController controller;


    private LoginClickListener(CarFreeCardController controller) {
        this.controller = controller;
    }

    public static View.OnClickListener create(CarFreeCardController controller) {
        return new LoginClickListener(controller);
    }

    @Override
    public final void onClick(View v) {
        // Show login panel now
        controller.eventBus.post(new PanelFragment.EventShow(new PanelControllerLogin()));
    }
}
