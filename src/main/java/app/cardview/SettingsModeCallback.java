package app.cardview;

/**
 * Called with the button's CardWidgetSettingsButton.Mode when a settings button is clicked.
 */
public interface SettingsModeCallback {
    void onSettingsClicked(CardWidgetSettingsButton.Mode mode);
}
