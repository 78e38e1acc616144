/*
 * Maps each PanelController.DisplayMode ordinal to a fixed case number: HIDDEN 1, SIDE_VIEW 2,
 * FULL_VIEW 3. Any other constant's slot stays 0, and a constant that no longer exists is skipped
 * through the caught NoSuchFieldError.
 */
package app.panelview;

final class PanelControllerDisplayModeMap
{
    static final int[] $SwitchMap$app$panelview$PanelController$DisplayMode = new int[PanelController.DisplayMode.values().length];

    static
    {
        try {
            $SwitchMap$app$panelview$PanelController$DisplayMode[PanelController.DisplayMode.HIDDEN.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {}

        try {
            $SwitchMap$app$panelview$PanelController$DisplayMode[PanelController.DisplayMode.SIDE_VIEW.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {}

        try {
            $SwitchMap$app$panelview$PanelController$DisplayMode[PanelController.DisplayMode.FULL_VIEW.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {}
    }
}
