package app.cardview;

/**
 * Called with the new CardWidgetSettingsButton.Mode when the mode changes.
 */
public interface SettingsModeCallback {
    void onModeChanged(CardWidgetSettingsButton.Mode mode);
}
