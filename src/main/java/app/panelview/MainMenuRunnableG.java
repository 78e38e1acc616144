package app.panelview;

/**
 * Menu entry action that runs clickAccount on the main menu controller given at creation.
 */
final class MainMenuRunnableG implements Runnable
{

    public static Runnable create(PanelControllerMainMenu panelcontrollermainmenu)
    {
        return new MainMenuRunnableG(panelcontrollermainmenu);
    }

    @Override
    public final void run()
    {
        controller.clickAccount();
    }

    private MainMenuRunnableG(PanelControllerMainMenu panelcontrollermainmenu)
    {
        controller = panelcontrollermainmenu;
    }

    private final PanelControllerMainMenu controller;
}
