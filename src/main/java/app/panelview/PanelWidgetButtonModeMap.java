/*
 * Maps PanelWidgetButton.DisplayMode ordinals to case numbers, PRIMARY 1 and SECONDARY 2, and
 * leaves 0 for others. A constant that no longer exists is skipped through the caught
 * NoSuchFieldError.
 */
package app.panelview;

final class PanelWidgetButtonModeMap
{
    static final int[] $SwitchMap$app$panelview$PanelWidgetButton$DisplayMode = new int[PanelWidgetButton.DisplayMode.values().length];

    static
    {
        try {
            $SwitchMap$app$panelview$PanelWidgetButton$DisplayMode[PanelWidgetButton.DisplayMode.PRIMARY.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {}

        try {
            $SwitchMap$app$panelview$PanelWidgetButton$DisplayMode[PanelWidgetButton.DisplayMode.SECONDARY.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {}
    }
}
