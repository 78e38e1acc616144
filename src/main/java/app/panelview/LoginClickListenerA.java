package app.panelview;

import android.view.View;

/**
 * Routes a click, together with its view, to the login controller's displayOptionsMain. The
 * controller stays referenced while this listener lives.
 */
final class LoginClickListenerA implements View.OnClickListener
{

    public static View.OnClickListener create(PanelControllerLogin panelcontrollerlogin)
    {
        return new LoginClickListenerA(panelcontrollerlogin);
    }

    @Override
    public final void onClick(View view)
    {
        controller.displayOptionsMain(view);
    }

    private LoginClickListenerA(PanelControllerLogin panelcontrollerlogin)
    {
        this.controller = panelcontrollerlogin;
    }

    private final PanelControllerLogin controller;
}
