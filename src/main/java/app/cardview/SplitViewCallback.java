/*
 * Callback that fills a newly created split view with its item widgets.
 */
package app.cardview;

public interface SplitViewCallback {
    void bindSplitView(CardWidgetSplitView widget);
}
