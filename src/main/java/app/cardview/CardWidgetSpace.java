/*
 * A FrameLayout inflated from its own layout with no behaviour beyond implementing
 * CardActionListener, whose start and stop hooks are empty.
 */
package app.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.sacoora.app.R;

public class CardWidgetSpace extends FrameLayout implements CardActionListener {
    public CardWidgetSpace(Context context) {
        super(context);
    }

    public CardWidgetSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflated without a parent, so the container it is added to supplies its layout params.
     */
    public static CardWidgetSpace create(Context context) {
        LayoutInflater i = LayoutInflater.from(context);

        return (CardWidgetSpace) i.inflate(R.layout.card_widget_space, null);
    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onStart() {

    }
}
