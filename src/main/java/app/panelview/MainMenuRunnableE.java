package app.panelview;

/**
 * Menu entry action that runs clickNearbyVehicles on the main menu controller given at creation.
 */
final class MainMenuRunnableE implements Runnable
{

    public static Runnable create(PanelControllerMainMenu panelcontrollermainmenu)
    {
        return new MainMenuRunnableE(panelcontrollermainmenu);
    }

    @Override
    public final void run()
    {
        controller.clickNearbyVehicles();
    }

    private MainMenuRunnableE(PanelControllerMainMenu panelcontrollermainmenu)
    {
        controller = panelcontrollermainmenu;
    }

    private final PanelControllerMainMenu controller;
}
