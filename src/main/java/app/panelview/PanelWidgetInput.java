/*
 * Builds, in code, a horizontal row of an icon and a single-line text field. Callers set the icon,
 * the hint and whether the field takes an email address or a password, and read the typed text
 * back as a string. Both child views are created once in the constructor and never replaced, so
 * the setters always act on the same views.
 */
package app.panelview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A panel text input with an icon on the left.
 */
public class PanelWidgetInput extends LinearLayout
{
    public enum InputMode { EMAIL, PASSWORD }

    final ImageView icon;
    final EditText input;

    public PanelWidgetInput(final Context context)
    {
        this(context, null);
    }

    public PanelWidgetInput(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        icon = new ImageView(context);
        input = new EditText(context);
        input.setSingleLine(true);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A zero width with weight 1 makes the field take all the width the icon leaves.
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Returns the text exactly as typed, without trimming.
     */
    public final String getInputText() { return input.getText().toString(); }

    public final void setHintRes(final int resId) { input.setHint(resId); }

    public final void setIcon(final int drawableRes) { icon.setImageResource(drawableRes); }

    public final void setInputMode(final InputMode mode)
    {
        // The mode's ordinal is looked up in PanelWidgetInputModeMap. Case 1 makes an email field
        // and case 2 a password field; any other case leaves the input type as it was.
        switch (PanelWidgetInputModeMap.$SwitchMap$app$panelview$PanelWidgetInput$InputMode[mode.ordinal()]) {
            case 1:
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case 2:
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            default:
                break;
        }
    }
}
