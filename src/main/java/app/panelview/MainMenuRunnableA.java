package app.panelview;

/**
 * Menu entry action that runs handleDamageReport on the main menu controller given at creation.
 */
final class MainMenuRunnableA implements Runnable
{
    private final PanelControllerMainMenu controller;

    private MainMenuRunnableA(PanelControllerMainMenu panelcontrollermainmenu)
    {
        controller = panelcontrollermainmenu;
    }

    public static Runnable create(PanelControllerMainMenu panelcontrollermainmenu)
    {
        return new MainMenuRunnableA(panelcontrollermainmenu);
    }

    @Override
    public final void run()
    {
        controller.handleDamageReport();
    }
}
