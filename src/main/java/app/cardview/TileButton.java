/*
 * AppCompat image button whose only addition is setTintColors; the one-argument constructor passes
 * null attributes to the two-argument one.
 */
package app.cardview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

/**
 * Image tile of CardWidgetTileButtons. Its background is tinted by state.
 */
public class TileButton extends AppCompatImageButton {

    public TileButton(Context context) {
        this(context, null);
    }

    public TileButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applied as the support background tint, so the color follows the button's state changes.
     */
    public final void setTintColors(ColorStateList colors) {
        setSupportBackgroundTintList(colors);
    }
}
