/*
 * Callback that fills a newly created scroll view with child widgets.
 */
package app.cardview;

public interface ScrollViewCallback {
    void bindScrollView(CardWidgetScrollView widget);
}
