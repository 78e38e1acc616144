/*
 * Wraps the main menu controller's clickAccount call as a Runnable, so a menu entry can start it
 * later without holding the controller itself.
 */
package app.panelview;

/**
 * Menu entry action that runs clickAccount on the main menu controller given at creation.
 */
final class MainMenuAccountRunnable implements Runnable
{

    /**
     * The constructor is private, so instances are only built here.
     */
    public static Runnable create(PanelControllerMainMenu panelcontrollermainmenu)
    {
        return new MainMenuAccountRunnable(panelcontrollermainmenu);
    }

    @Override
    public final void run()
    {
        controller.clickAccount();
    }

    private MainMenuAccountRunnable(PanelControllerMainMenu panelcontrollermainmenu)
    {
        controller = panelcontrollermainmenu;
    }

    private final PanelControllerMainMenu controller;
}
