/*
 * Hook that receives the CardWidgetSwipeButton whose swipe completed, through onSwipeCompleted.
 */
package app.cardview;

public interface SwipeButtonCallback {
    void onSwipeCompleted(CardWidgetSwipeButton cardWidgetSwipeButton);
}
