package app.panelview;

/**
 * Menu entry action that runs clickWeb on the main menu controller given at creation.
 */
final class MainMenuRunnableF implements Runnable
{

    public static Runnable create(PanelControllerMainMenu panelcontrollermainmenu)
    {
        return new MainMenuRunnableF(panelcontrollermainmenu);
    }

    @Override
    public final void run()
    {
        controller.clickWeb();
    }

    private MainMenuRunnableF(PanelControllerMainMenu panelcontrollermainmenu)
    {
        controller = panelcontrollermainmenu;
    }

    private final PanelControllerMainMenu controller;
}
