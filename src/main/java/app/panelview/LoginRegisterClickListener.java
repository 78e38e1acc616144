/*
 * Turns a click on a view into a call to the login controller's displayRegisterScreen and passes
 * the clicked view along, so the controller can tell which view was tapped.
 */
package app.panelview;

import android.view.View;

/**
 * Routes a click, together with its view, to displayRegisterScreen on the login controller given
 * at creation.
 */
final class LoginRegisterClickListener implements View.OnClickListener {

    /**
     * The constructor is private, so this factory is the only way to build one, and it returns the
     * plain listener type.
     */
    public static View.OnClickListener create(PanelControllerLogin panelcontrollerlogin) {
        return new LoginRegisterClickListener(panelcontrollerlogin);
    }

    @Override
    public final void onClick(View view) {
        controller.displayRegisterScreen(view);
    }

    private LoginRegisterClickListener(PanelControllerLogin panelcontrollerlogin) {
        controller = panelcontrollerlogin;
    }

    private final PanelControllerLogin controller;
}
