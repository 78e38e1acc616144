package app.cardview;

/**
 * SplitViewCallback that fills a split view with the controller's two buttons. The cancelButton is
 * added first and the confirmButton second, and swapping the addWidget calls changes that order.
 */
final class ReservationSplitViewBinder implements SplitViewCallback {
    private final ActiveReservationEndCardController controller;

    private ReservationSplitViewBinder(ActiveReservationEndCardController controller) {
        this.controller = controller;
    }

    public static SplitViewCallback create(ActiveReservationEndCardController controller) {
        return new ReservationSplitViewBinder(controller);
    }

    @Override public final void bindSplitView(CardWidgetSplitView splitView) {
        splitView.addWidget(this.controller.cancelButton);
        splitView.addWidget(this.controller.confirmButton);
    }
}
