/*
 * Renders a card navigation button for back, close or cancel, or an invisible placeholder. create
 * inflates and binds the button, stores the callbacks, places icon and caption on the matching
 * side through applySide and attaches a click listener that forwards to the callback for the mode.
 * Listeners and the static click helpers read callbacks when invoked, so a null callbacks object
 * makes clicks do nothing.
 */
package app.cardview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sacoora.app.R;

public class CardWidgetNavigationButton extends LinearLayout implements CardActionListener {

    @BindView(R.id.icon_left) protected ImageView iconLeft;

    @BindView(R.id.icon_right) protected ImageView iconRight;

    @BindView(R.id.caption) protected TextView caption;

    /**
     * Read at click time, so assigning it after create still takes effect.
     */
    CardNavigationCallbacks callbacks;

    public enum Mode { BACK, CLOSE, CANCEL, HIDDEN }

    private enum Side { LEFT, RIGHT }

    /**
     * Same-package entry points that behave like a click in the matching mode.
     */
    static void onBackClick(CardWidgetNavigationButton b) { if (b.callbacks != null) b.callbacks.onBack(); }

    static void onCloseClick(CardWidgetNavigationButton b) { if (b.callbacks != null) b.callbacks.onClose(); }

    static void onCancelClick(CardWidgetNavigationButton b) { if (b.callbacks != null) b.callbacks.onCancel(); }

    public CardWidgetNavigationButton(Context context) {
        this(context, null);
    }

    public CardWidgetNavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static CardWidgetNavigationButton create(Context context, CardNavigationCallbacks callbacks, Mode mode) {
        CardWidgetNavigationButton widget = (CardWidgetNavigationButton) LayoutInflater
                .from(context)
                .inflate(R.layout.card_widget_navigation_button, null);

        ButterKnife.bind(widget);
        widget.callbacks = callbacks;
        // INVISIBLE rather than GONE keeps the hidden button's space, so neighbouring views stay
        // where they would be with a visible button.
        widget.setVisibility(mode == Mode.HIDDEN ? INVISIBLE : VISIBLE);
        OnClickListener listener;
        switch (mode) {
            case BACK:
                // Back sits on the left; close and cancel both use the right side.
                widget.applySide(Side.LEFT);
                listener = view -> {
                    if (widget.callbacks != null) {
                        widget.callbacks.onBack();
                    }
                };
                break;
            case CLOSE:
                widget.applySide(Side.RIGHT);
                listener = view -> {
                    if (widget.callbacks != null) {
                        widget.callbacks.onClose();
                    }
                };
                break;
            case CANCEL:
                widget.applySide(Side.RIGHT);
                listener = view -> {
                    if (widget.callbacks != null) {
                        widget.callbacks.onCancel();
                    }
                };
                break;
            case HIDDEN:
            default:
                // A hidden button also skips applySide, so both icons keep the visibility set in
                // the layout.
                return widget; // no click-listener to attach
        }
        widget.setOnClickListener(listener);
        return widget;
    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onStart() {

    }

    /**
     * Uses absolute LEFT and RIGHT gravity, so the caption does not mirror in right-to-left
     * layouts; the lint check for that is suppressed.
     */
    @SuppressLint("RtlHardcoded")
    private void applySide(Side side) {
        switch (side) {
            case LEFT:
                iconLeft.setVisibility(VISIBLE);
                iconRight.setVisibility(GONE);
                caption.setGravity(Gravity.LEFT);
                break;
            case RIGHT:
                iconLeft.setVisibility(GONE);
                iconRight.setVisibility(VISIBLE);
                caption.setGravity(Gravity.RIGHT);
                break;
        }
    }

}
