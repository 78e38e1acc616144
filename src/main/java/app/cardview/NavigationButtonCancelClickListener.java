/*
 * Binds one CardWidgetNavigationButton to its static onCancelClick handler. Because the handler is
 * static, the button is captured at creation and passed back on every click, whatever view was
 * clicked.
 */
package app.cardview;

import android.view.View;

/**
 * One of three listeners on CardWidgetNavigationButton. This one routes clicks to
 * onCancelClick with the captured button.
 */
final class NavigationButtonCancelClickListener implements View.OnClickListener {
    private final CardWidgetNavigationButton button;

    private NavigationButtonCancelClickListener(CardWidgetNavigationButton button) {
        this.button = button;
    }

    public static View.OnClickListener create(CardWidgetNavigationButton button) {
        return new NavigationButtonCancelClickListener(button);
    }

    @Override public final void onClick(View v) {
        CardWidgetNavigationButton.onCancelClick(this.button);
    }
}
