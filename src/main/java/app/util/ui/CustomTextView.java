package app.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import app.ResourceIds;

/**
 * A text view that takes its typeface from a custom font attribute
 * (1 for the light font, 2 for the bold font).
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CustomTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        TypedArray style = context.obtainStyledAttributes(attributeSet, ResourceIds.resourceIds,
                defStyle, 0);
        // A missing attribute reads as 0; values other than 1 and 2 keep the default typeface.
        int fontStyle = style.getInt(0, 0);
        String filename = null;
        if (fontStyle == 1) {
            filename = "nationale_light.otf";
        }
        if (fontStyle == 2) {
            filename = "nationale_bold.otf";
        }
        if (filename != null) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), filename));
        }
        // The typed array must not be read after it is recycled.
        style.recycle();
    }
}
