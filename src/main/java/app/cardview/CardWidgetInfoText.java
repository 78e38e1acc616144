/*
 * Displays a single text on a card. create inflates the layout, during which onFinishInflate binds
 * textView, and then sets the given text; the start and stop hooks do nothing.
 */
package app.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sacoora.app.R;

public class CardWidgetInfoText extends FrameLayout implements CardActionListener {

    @BindView(R.id.text) protected TextView textView;


    public CardWidgetInfoText(Context context) {
        this(context, null);
    }

    public CardWidgetInfoText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static CardWidgetInfoText create(Context context, String text) {
        final CardWidgetInfoText widget =
                (CardWidgetInfoText) LayoutInflater.from(context).inflate(R.layout.card_widget_info_text, null);
        widget.textView.setText(text);
        return widget;
    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onStart() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before create sets the text, since textView is null until bound.
        ButterKnife.bind(this);
    }

}
