package app.panelview;

/**
 * Menu entry action that runs clickReservationConclusion on the main menu controller given at
 * creation.
 */
final class MainMenuRunnableC implements Runnable
{

    public static Runnable create(PanelControllerMainMenu panelcontrollermainmenu)
    {
        return new MainMenuRunnableC(panelcontrollermainmenu);
    }

    @Override
    public final void run()
    {
        controller.clickReservationConclusion();
    }

    private MainMenuRunnableC(PanelControllerMainMenu panelcontrollermainmenu)
    {
        controller = panelcontrollermainmenu;
    }

    private final PanelControllerMainMenu controller;
}
