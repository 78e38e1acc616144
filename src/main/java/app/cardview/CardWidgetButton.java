/*
 * A card button with a caption, an optional icon and a tinted background. ContentMode decides
 * which of the caption, icon container and inset views are visible. DisplayMode picks a pair of
 * background and caption colors, with inactive colors used while the button is disabled, and
 * setEnabled reapplies the stored mode. onLayout keeps the caption's width equal to the button
 * width minus the icon's right edge. Views are bound in onFinishInflate, so the setters need a
 * fully inflated button.
 */
package app.cardview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sacoora.app.R;

import timber.log.Timber;

/*
 * Card button.
 * Display mode and enabled state are reflected in the button colors.
 */

public class CardWidgetButton extends FrameLayout implements CardActionListener {

    /**
     * setEnabled reapplies this stored mode, so disabling and then enabling restores the chosen
     * colors.
     */
    private DisplayMode displayMode = DisplayMode.PRIMARY;
    /**
     * Only tracked here; what is visible comes from the layout file until setContentMode is
     * called.
     */
    private ContentMode contentMode = ContentMode.CAPTION_ONLY;

    @BindView(R.id.icon) protected ImageView icon;
    @BindView(R.id.icon_container) protected View iconContainer;
    @BindView(R.id.icon_centering_inset_left) protected View iconInset;
    @BindView(R.id.caption) protected TextView caption;
    @BindView(R.id.background) protected View background;

    private Unbinder unbinder;

    public CardWidgetButton(Context context) {
        this(context, null);
    }

    public CardWidgetButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates without a parent; the layout's root must be a CardWidgetButton, or the cast fails.
     */
    public static CardWidgetButton create(Context context) {
        return (CardWidgetButton) LayoutInflater.from(context).inflate(R.layout.card_widget_button, null);
    }

    /**
     * Takes a color resource id, not a color value. If there is no background drawable, a warning
     * is logged and nothing is tinted.
     */
    private void setBackgroundTint(int color) {
        Drawable background = this.background.getBackground();
        if (background == null) {
            Timber.w("Can't set button background color; Background drawable is null!");
            return;
        }
        background.setColorFilter(
                ContextCompat.getColor(this.getContext(),
                        color), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Takes a color resource id, which is resolved before it is applied.
     */
    private void setCaptionColor(int color) {
        int titleColor = ContextCompat.getColor(getContext(), color);
        this.caption.setTextColor(titleColor);
    }

    @Override
    public final void onStop() {
    }

    public final void setIconResource(int resource) {
        // Select content mode
        if (resource == 0) {
            this.setContentMode(ContentMode.CAPTION_ONLY);
        } else if (this.contentMode == ContentMode.CAPTION_ONLY) {
            this.setContentMode(ContentMode.CAPTION_AND_ICON);
        }

        // Set icon resource
        this.icon.setBackgroundResource(resource);
    }

    @Override
    public final void onStart() {

    }

    public final void setContentMode(ContentMode mode) {
        this.contentMode = mode;
        switch (mode) {
            case CAPTION_ONLY:
                this.caption.setVisibility(VISIBLE);
                this.iconContainer.setVisibility(GONE);
                this.iconInset.setVisibility(GONE);
                break;
            case CAPTION_AND_ICON:
                this.caption.setVisibility(VISIBLE);
                this.iconContainer.setVisibility(VISIBLE);
                this.iconInset.setVisibility(GONE);
                break;
            case ICON_ONLY:
                this.caption.setVisibility(GONE);
                this.iconContainer.setVisibility(VISIBLE);
                this.iconInset.setVisibility(VISIBLE);
                break;
        }
    }

    public final void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        // A disabled button always shows the inactive colors, but the requested mode is still
        // stored for later.
        if (!this.isEnabled()) {
            setBackgroundTint(R.color.card_button_background_inactive);
            setCaptionColor(R.color.card_button_caption_inactive);
            return;
        }
        switch (displayMode) {
            case PRIMARY:
                setBackgroundTint(R.color.card_button_background_primary);
                setCaptionColor(R.color.card_button_caption_primary);
                break;
            case SECONDARY:
                setBackgroundTint(R.color.card_button_background_secondary);
                setCaptionColor(R.color.card_button_caption_secondary);
                break;
            case ADVERSARY:
                setBackgroundTint(R.color.card_button_background_adversary);
                setCaptionColor(R.color.card_button_caption_adversary);
                break;
            case EXTRA:
                // EXTRA pairs the extra background color with the primary caption color.
                setBackgroundTint(R.color.extra);
                setCaptionColor(R.color.card_button_caption_primary);
                break;
        }
    }

    /*
     * Set caption text.
     * For no caption, use empty string.
     */
    public final void setCaption(String caption) {
        // Select content mode
        if (contentMode == ContentMode.ICON_ONLY) this.setContentMode(ContentMode.CAPTION_AND_ICON);

        // Set caption text
        this.caption.setText(caption);
    }

    // Public instance methods

    public final void setCaptionResource(int resource) {
        // Select content mode
        if (contentMode == ContentMode.ICON_ONLY) this.setContentMode(ContentMode.CAPTION_AND_ICON);

        // Set caption text
        this.caption.setText(this.getContext().getText(resource));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.unbinder = ButterKnife.bind(this);
        // The button starts with the adversary tint until setDisplayMode or setEnabled is called.
        setBackgroundTint(R.color.adversary);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Skipped before the views are bound and while the caption is hidden.
        if (this.unbinder == null || this.caption.getVisibility() != VISIBLE) return;

        // Resize caption; ( width == Button width - icon right edge )
        ViewGroup.LayoutParams layoutParams = this.caption.getLayoutParams();
        // For example, a 300 px button with the icon's right edge at 80 gets a 220 px caption;
        // with the icon hidden, the caption gets all 300 px.
        int captionWidth =
                (right - left) -
                        ((this.iconContainer.getVisibility() == VISIBLE) ? this.icon.getRight() : 0);
        // setLayoutParams requests another layout pass, so it is called only when the width
        // actually differs.
        if (layoutParams.width != captionWidth) {
            layoutParams.width = captionWidth;
            this.caption.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super runs first so that isEnabled inside setDisplayMode already returns the new value.
        super.setEnabled(enabled);
        this.setDisplayMode(this.displayMode);
    }

    public enum DisplayMode {
        PRIMARY,
        SECONDARY,
        ADVERSARY,
        EXTRA
    }

    /**
     * Which of caption and icon the button shows.
     */
    public enum ContentMode { CAPTION_ONLY, CAPTION_AND_ICON, ICON_ONLY }
}
