/*
 * Fills the card's top split view with one close navigation button, created against the
 * controller's fragment and placed at item slot 1.
 */
package app.cardview;

final class CloseButtonBinder implements SplitViewCallback {
    private final CarFreeCardController controller;


    private CloseButtonBinder(CarFreeCardController controller) {
        this.controller = controller;
    }

    // -----

    public static SplitViewCallback create(CarFreeCardController controller) {
        return new CloseButtonBinder(controller);
    }

    // -----

    @Override
    public final void bindSplitView(CardWidgetSplitView widget) {
        // Reads controller.context, so the context must be injected before binding.
        CardWidgetNavigationButton button = CardWidgetNavigationButton.create(this.controller.context, this.controller.getFragment(), CardWidgetNavigationButton.Mode.CLOSE);
        widget.setItemView(button, 1);
    }
}
