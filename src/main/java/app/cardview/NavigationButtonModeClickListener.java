package app.cardview;

import android.view.View;

/**
 * One of three listeners on CardWidgetNavigationButton. This one routes clicks to
 * onModeButtonClick with the captured button.
 */
final class NavigationButtonModeClickListener implements View.OnClickListener {
    private final CardWidgetNavigationButton button;

    private NavigationButtonModeClickListener(CardWidgetNavigationButton button) {
        this.button = button;
    }

    public static View.OnClickListener create(CardWidgetNavigationButton button) {
        return new NavigationButtonModeClickListener(button);
    }

    @Override public final void onClick(View v) {
        CardWidgetNavigationButton.onModeButtonClick(this.button);
    }
}
