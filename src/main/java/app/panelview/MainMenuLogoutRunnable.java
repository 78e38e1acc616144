/*
 * Wraps the main menu controller's clickLogout call as a Runnable, so a menu entry can start it
 * later without holding the controller.
 */
package app.panelview;

/**
 * Menu entry action that runs clickLogout on the main menu controller given at creation.
 */
final class MainMenuLogoutRunnable implements Runnable
{

    /**
     * The constructor is private, so instances are only built here.
     */
    public static Runnable create(PanelControllerMainMenu panelcontrollermainmenu)
    {
        return new MainMenuLogoutRunnable(panelcontrollermainmenu);
    }

    @Override
    public final void run()
    {
        controller.clickLogout();
    }

    private MainMenuLogoutRunnable(PanelControllerMainMenu panelcontrollermainmenu)
    {
        controller = panelcontrollermainmenu;
    }

    private final PanelControllerMainMenu controller;
}
