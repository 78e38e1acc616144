package app.panelview;

/**
 * Menu entry action that runs clickReservationHistory on the main menu controller given at
 * creation.
 */
final class MainMenuRunnableD implements Runnable
{

    public static Runnable create(PanelControllerMainMenu panelcontrollermainmenu)
    {
        return new MainMenuRunnableD(panelcontrollermainmenu);
    }

    @Override
    public final void run()
    {
        controller.clickReservationHistory();
    }

    private MainMenuRunnableD(PanelControllerMainMenu panelcontrollermainmenu)
    {
        controller = panelcontrollermainmenu;
    }

    private final PanelControllerMainMenu controller;
}
