package app.panelview;

import android.view.View;

/**
 * Routes a click, together with its view, to displayLoginScreen on the login controller given at
 * creation.
 */
final class LoginClickListenerB implements View.OnClickListener {

    public static View.OnClickListener create(PanelControllerLogin panelcontrollerlogin) {
        return new LoginClickListenerB(panelcontrollerlogin);
    }

    @Override
    public final void onClick(View view) {
        controller.displayLoginScreen(view);
    }

    private LoginClickListenerB(PanelControllerLogin panelcontrollerlogin) {
        controller = panelcontrollerlogin;
    }

    private final PanelControllerLogin controller;
}
