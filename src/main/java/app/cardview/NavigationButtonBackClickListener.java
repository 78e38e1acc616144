/*
 * Click handler that sends every click to the static CardWidgetNavigationButton.onBackClick with
 * the button captured at creation. The clicked view itself is never consulted.
 */
package app.cardview;

import android.view.View;

final class NavigationButtonBackClickListener implements View.OnClickListener {
    private final CardWidgetNavigationButton button;

    private NavigationButtonBackClickListener(CardWidgetNavigationButton button) {
        this.button = button;
    }

    public static View.OnClickListener create(CardWidgetNavigationButton button) {
        return new NavigationButtonBackClickListener(button);
    }

    @Override public final void onClick(View v) {
        CardWidgetNavigationButton.onBackClick(this.button);
    }
}
