package app.cardview;

import android.view.View;

/**
 * One of three listeners on CardWidgetNavigationButton. This one routes clicks to onHideClick with
 * the captured button.
 */
final class NavigationButtonHideClickListener implements View.OnClickListener {
    private final CardWidgetNavigationButton button;

    private NavigationButtonHideClickListener(CardWidgetNavigationButton button) {
        this.button = button;
    }

    public static View.OnClickListener create(CardWidgetNavigationButton button) {
        return new NavigationButtonHideClickListener(button);
    }

    @Override public final void onClick(View v) {
        CardWidgetNavigationButton.onHideClick(this.button);
    }
}
