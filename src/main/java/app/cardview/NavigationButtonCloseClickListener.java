/*
 * Binds one CardWidgetNavigationButton to its static onCloseClick handler. Because that handler is
 * static, the button captured at creation is passed back on every click, whatever view was
 * clicked.
 */
package app.cardview;

import android.view.View;

/**
 * One of three listeners on CardWidgetNavigationButton. This one routes clicks to onCloseClick with
 * the captured button.
 */
final class NavigationButtonCloseClickListener implements View.OnClickListener {
    private final CardWidgetNavigationButton button;

    private NavigationButtonCloseClickListener(CardWidgetNavigationButton button) {
        this.button = button;
    }

    public static View.OnClickListener create(CardWidgetNavigationButton button) {
        return new NavigationButtonCloseClickListener(button);
    }

    @Override public final void onClick(View v) {
        CardWidgetNavigationButton.onCloseClick(this.button);
    }
}
