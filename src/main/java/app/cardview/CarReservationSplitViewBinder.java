/*
 * SplitViewCallback that hands the job of filling a split view to
 * IssueHandlingCardController.bindSplitViewItems. It passes along the captured controller and the
 * split view it is given.
 */
package app.cardview;

final class CarReservationSplitViewBinder implements SplitViewCallback {
    private final IssueHandlingCardController controller;

    private CarReservationSplitViewBinder(IssueHandlingCardController controller) {
        this.controller = controller;
    }

    public static SplitViewCallback create(IssueHandlingCardController controller) {
        return new CarReservationSplitViewBinder(controller);
    }

    @Override public final void bindSplitView(CardWidgetSplitView splitView) {
        IssueHandlingCardController.bindSplitViewItems(this.controller, splitView);
    }
}
