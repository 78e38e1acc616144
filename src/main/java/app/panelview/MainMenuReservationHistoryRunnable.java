/*
 * Wraps the main menu controller's clickReservationHistory call as a Runnable, so a menu entry can
 * start it later without holding the controller itself.
 */
package app.panelview;

/**
 * Menu entry action that runs clickReservationHistory on the main menu controller given at
 * creation.
 */
final class MainMenuReservationHistoryRunnable implements Runnable
{

    /**
     * The constructor is private, so instances are only built here.
     */
    public static Runnable create(PanelControllerMainMenu panelcontrollermainmenu)
    {
        return new MainMenuReservationHistoryRunnable(panelcontrollermainmenu);
    }

    @Override
    public final void run()
    {
        controller.clickReservationHistory();
    }

    private MainMenuReservationHistoryRunnable(PanelControllerMainMenu panelcontrollermainmenu)
    {
        controller = panelcontrollermainmenu;
    }

    private final PanelControllerMainMenu controller;
}
