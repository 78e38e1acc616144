package app.panelview;

/**
 * Menu entry action that runs clickMap on the main menu controller given at creation.
 */
final class MainMenuRunnableB implements Runnable
{

    public static Runnable create(PanelControllerMainMenu panelcontrollermainmenu)
    {
        return new MainMenuRunnableB(panelcontrollermainmenu);
    }

    @Override
    public final void run()
    {
        controller.clickMap();
    }

    private MainMenuRunnableB(PanelControllerMainMenu panelcontrollermainmenu)
    {
        controller = panelcontrollermainmenu;
    }

    private final PanelControllerMainMenu controller;
}
