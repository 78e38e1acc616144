/*
 * Same pattern for PanelWidgetInput.InputMode: EMAIL maps to 1 and PASSWORD to 2, any other
 * ordinal reads 0, and a missing constant is caught as NoSuchFieldError.
 */
package app.panelview;

final class PanelWidgetInputModeMap
{
    static final int[] $SwitchMap$app$panelview$PanelWidgetInput$InputMode = new int[PanelWidgetInput.InputMode.values().length];

    static
    {
        try {
            $SwitchMap$app$panelview$PanelWidgetInput$InputMode[PanelWidgetInput.InputMode.EMAIL.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {}

        try {
            $SwitchMap$app$panelview$PanelWidgetInput$InputMode[PanelWidgetInput.InputMode.PASSWORD.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {}
    }
}
