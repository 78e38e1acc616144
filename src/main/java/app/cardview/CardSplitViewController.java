/*
 * Base for controllers whose content is a back/cancel navigation row; dispatchClose advances the
 * host's sequence when a host is set.
 */
package app.cardview;

public abstract class CardSplitViewController extends CardViewControllerBase {
    public CardSplitViewController(CardFragment fragment, CardViewModel model, CardControllerSequence sequence) {
        super(fragment, model);
    }

    protected final void buildContent(CardLayoutBuilder factory) {
        CardWidgetSplitView widget = factory.buildSplitView(SplitViewBinder.create(this));
        factory.addWidget(widget);
    }

    // -----

    protected final void dispatchClose() {
        // Without a host the close is dropped silently.
        if (getHost() != null) {
            getHost().next();
        }
    }
}
