/*
 * Three navigation hooks, back, cancel and close, for implementers to handle.
 */
package app.cardview;

public interface CardNavigationCallbacks {
    void onBack();

    void onCancel();

    void onClose();
}
