package app.panelview;

import android.view.View;

import app.model.UserAccount;

/**
 * Shows the account captured at creation. A click never looks up the current account, so a
 * different account needs a new listener.
 */
final class MainMenuAccountClickListener implements View.OnClickListener
{

    public static View.OnClickListener create(PanelControllerMainMenu panelcontrollermainmenu, UserAccount useraccount)
    {
        return new MainMenuAccountClickListener(panelcontrollermainmenu, useraccount);
    }

    @Override
    public final void onClick(View view)
    {
        controller.displayAccount(account);
    }

    private MainMenuAccountClickListener(PanelControllerMainMenu panelcontrollermainmenu, UserAccount useraccount)
    {
        controller = panelcontrollermainmenu;
        account = useraccount;
    }

    private final PanelControllerMainMenu controller;
    private final UserAccount account;
}
