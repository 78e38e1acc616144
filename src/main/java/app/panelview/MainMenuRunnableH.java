package app.panelview;

/**
 * Menu entry action that runs clickLogout on the main menu controller given at creation.
 */
final class MainMenuRunnableH implements Runnable
{

    public static Runnable create(PanelControllerMainMenu panelcontrollermainmenu)
    {
        return new MainMenuRunnableH(panelcontrollermainmenu);
    }

    @Override
    public final void run()
    {
        controller.clickLogout();
    }

    private MainMenuRunnableH(PanelControllerMainMenu panelcontrollermainmenu)
    {
        controller = panelcontrollermainmenu;
    }

    private final PanelControllerMainMenu controller;
}
