/*
 * A Button whose background colour comes from one of two panel styles through applyStyle. Until
 * applyStyle is called, the button keeps the background given by its layout or theme.
 */
package app.panelview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.Button;

import com.sacoora.app.R;

/**
 * A panel button coloured by its display mode.
 */
public class PanelWidgetButton extends Button
{
    public enum DisplayMode { PRIMARY, SECONDARY }

    public PanelWidgetButton(final Context context)
    {
        this(context, null);
    }

    public PanelWidgetButton(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public final void applyStyle(final DisplayMode mode)
    {
        // The mode's ordinal is looked up in PanelWidgetButtonModeMap. Case 1 takes the primary
        // background colour, case 2 the secondary one, and any other case leaves the background
        // unchanged.
        switch (PanelWidgetButtonModeMap.$SwitchMap$app$panelview$PanelWidgetButton$DisplayMode[mode.ordinal()]) {
            case 1:
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_primary));
                break;
            case 2:
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_secondary));
                break;
            default:
                break;
        }
    }
}
