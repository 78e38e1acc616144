package app.cardview;

import android.view.View;

final class SettingsButtonClickListener implements View.OnClickListener {
    private final CardWidgetSettingsButton button;

    private SettingsButtonClickListener(CardWidgetSettingsButton button) {
        this.button = button;
    }

    public static View.OnClickListener create(CardWidgetSettingsButton button) {
        return new SettingsButtonClickListener(button);
    }

    /**
     * Every click goes to CardWidgetSettingsButton.onClicked for the captured button, whichever
     * view was clicked.
     */
    @Override public final void onClick(View v) {
        this.button.onClicked();
    }
}
