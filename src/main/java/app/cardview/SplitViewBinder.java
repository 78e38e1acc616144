/*
 * Fills a CardSplitViewController's content row with two navigation buttons, back and then cancel,
 * each created with the controller's context and fragment. buildContent builds the split view
 * through this binder and then registers it with the layout builder, so both buttons take part in
 * attach and detach.
 */
package app.cardview;

final class SplitViewBinder implements SplitViewCallback {
    private final CardSplitViewController controller;


    private SplitViewBinder(CardSplitViewController controller) {
        this.controller = controller;
    }

    // -----

    public static SplitViewCallback create(CardSplitViewController controller) {
        return new SplitViewBinder(controller);
    }

    // -----

    @Override
    public final void bindSplitView(CardWidgetSplitView widget) {
        // Add navigation buttons
        widget.addWidget(CardWidgetNavigationButton.create(this.controller.context, this.controller.getFragment(), CardWidgetNavigationButton.Mode.BACK));
        widget.addWidget(CardWidgetNavigationButton.create(this.controller.context, this.controller.getFragment(), CardWidgetNavigationButton.Mode.CANCEL));
    }
}
