/*
 * A slide-to-confirm control: a thumb view moves along a background track, and its left margin
 * relative to the free track length is the swipe progress from 0 to 1. Touch handling goes to
 * SwipeButtonTouchListener on the thumb. On release or snapBack, animateThumb reports completion,
 * carries the thumb on to the end, or animates it back to 0, and each frame moves the thumb and
 * blends the track and caption colors. The triggered flag makes onSwipeCompleted fire once until a
 * return toward 0 clears it. setEnabled fades the thumb and pulls back a partly swiped one.
 */
package app.cardview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sacoora.app.R;

/**
 * Complete the swipe to trigger an action
 */
public class CardWidgetSwipeButton extends FrameLayout implements CardActionListener {
    /**
     * The current slide animation; it is replaced on each animateThumb call and cleared in onStop.
     */
    private ValueAnimator slideAnimator;
    private SwipeButtonCallback swipeListener;
    private View.OnTouchListener touchListener = new SwipeButtonTouchListener(this);
    ValueAnimator enabledAnimator;
    private int normalColor;
    private int activeColor;
    private int fontColor;

    @BindView(R.id.caption)
    protected TextView caption;

    @BindView(R.id.background)
    protected View background;

    @BindView(R.id.thumb)
    protected View thumb;

    @BindView(R.id.thumb_icon)
    protected ImageView thumbIcon;

    /**
     * Package-private, so other classes in this package can read and set them.
     */
    boolean tracking = false;
    /**
     * Set once completion is reported, and cleared when a release or a snap-back sends the thumb
     * back.
     */
    boolean triggered = false;

    public CardWidgetSwipeButton(Context context) {
        this(context, null);
    }

    public CardWidgetSwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Walks up the parents until it finds a ScrollView or NestedScrollView. A parent that is not a
     * View, such as the window root, ends the walk with null through the ClassCastException.
     */
    ViewParent findScrollParent(View v) {
        ViewParent parent = v.getParent();

        if (parent == null) return null;

        if (parent instanceof ScrollView) return parent;
        if (parent instanceof NestedScrollView) return parent;

        try {
            return findScrollParent((View) parent);
        } catch (ClassCastException ex) {
            return null;
        }
    }

    public static CardWidgetSwipeButton create(Context context) {
        LayoutInflater i = LayoutInflater.from(context);

        return (CardWidgetSwipeButton) i.inflate(R.layout.card_widget_swipe_button, null);
    }

    void updateColors(float progress) {
        // At progress 0.5 the track is halfway between the normal and active colors, and the
        // caption is blended halfway toward fully transparent (0).
        int background = android.support.v4.graphics.ColorUtils.blendARGB(normalColor, activeColor, progress);
        int foreground = android.support.v4.graphics.ColorUtils.blendARGB(fontColor, 0, progress);

        tintBackground(background);

        caption.setTextColor(foreground);
    }

    // Fades the thumb to the current value of the enable/disable animation
    void applyEnabledAnimation() {
        float alpha = (Float) enabledAnimator.getAnimatedValue();
        thumb.setAlpha(alpha);
    }

    // Moves the thumb along the track to the animated progress and updates the colors
    void applySlideAnimation(ValueAnimator animator) {
        float progress = (Float) animator.getAnimatedValue();
        FrameLayout.LayoutParams thumbLayoutParams = (LayoutParams) thumb.getLayoutParams();
        // The free track length is the track width minus the thumb width; for example, a 400 track
        // and an 80 thumb at progress 0.5 give a 160 px margin.
        thumbLayoutParams.leftMargin = (int) ((getTrackWidth() - thumb.getMeasuredWidth()) * progress);
        thumb.setLayoutParams(thumbLayoutParams);
        updateColors(progress);
    }

    void animateThumb(boolean snapBack) {
        final float start = getProgress();
        float end = 0f;

        // Animate only makes sense if progress has changed
        if (start == 0) return;

        // User released the thumb
        if (!snapBack) {
            if (start == 1) {
                completeSwipe(); // TriggerButton completed
                return;
            }

            // Past two thirds the thumb is carried to the end; below that it returns to 0, the
            // initial end value.
            if (start >= 0.666f) end = 1f; // TriggerButton almost completed
            else triggered = false; // Trigger not yet completed
        } else {
            triggered = false; // TriggerButton cancelled
        }

        // Cancelling first keeps two animators from writing the margin at the same time.
        if (slideAnimator != null) slideAnimator.cancel();

        float distance = Math.abs(start - end);
        slideAnimator = ValueAnimator.ofFloat(start, end);
        // The duration scales with distance: going from 0.8 to 1 takes 50 ms, and going from 0.4
        // back to 0 takes 100 ms.
        slideAnimator.setDuration((long)(250f * distance));
        slideAnimator.addUpdateListener(SwipeButtonProgressAnimationListener.create(this));
        slideAnimator.addListener(new SwipeButtonAnimatorListener(this));
        slideAnimator.start();
    }

    private void tintBackground(int tint) {
        Drawable background = this.background.getBackground();

        if (background == null) {
            timber.log.Timber.w("Can't set button background color; Background drawable is null!");

            return;
        }

        // SRC_ATOP tints only the drawable's opaque pixels, so its shape is kept.
        background.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
    }

    final int getTrackWidth() {
        // The width inside the background's padding, clamped at 0 while the view is not yet
        // measured.
        return Math.max(0, background.getMeasuredWidth() - background.getPaddingLeft() - background.getPaddingRight());
    }

    final float getProgress() {
        int trackWidth = getTrackWidth();
        FrameLayout.LayoutParams thumbLayoutParams = (LayoutParams) thumb.getLayoutParams();
        int leftMargin = thumbLayoutParams.leftMargin;

        // The inverse of applySlideAnimation: for example, a margin of 240 with a 400 track and an
        // 80 thumb gives 0.75.
        return ((float) leftMargin) / (trackWidth - thumb.getMeasuredWidth());
    }

    final void completeSwipe() {
        // This guard lets repeated calls at full progress notify the listener only once.
        if (triggered) return;

        triggered = true;

        if (swipeListener != null) swipeListener.onSwipeCompleted(this);
    }

    @Override
    public final void onStop() {
        // Clean up animators
        if (enabledAnimator != null) {
            // Cancelling stops further update callbacks, and nulling lets the next setEnabled or
            // release create fresh animators.
            enabledAnimator.cancel();
            enabledAnimator = null;
        }

        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }
    }

    public final void setThumbIcon(int resId) {
        thumbIcon.setImageResource(resId);
    }

    public final void setSwipeListener(SwipeButtonCallback swipeListener) {
        this.swipeListener = swipeListener;
    }

    public final void setCaption(String caption) {
        this.caption.setText(caption);
    }

    @Override
    public final void onStart() {
        // UI State
        if (isEnabled()) setEnabled(true);
    }

    public final void snapBack() {
        animateThumb(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding comes before the color and listener setup below, which use thumb and background.
        ButterKnife.bind(this);

        normalColor = getContext().getResources().getColor(R.color.card_swipe_button_background_normal);
        activeColor = getContext().getResources().getColor(R.color.card_swipe_button_background_active);
        fontColor = getContext().getResources().getColor(R.color.card_swipe_button_font);

        thumb.setOnTouchListener(touchListener);

        // Starts the track at the normal color to match progress 0.
        tintBackground(normalColor);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // The fade starts from the current alpha, so an interrupted fade carries on instead of
        // jumping.
        float start = thumb.getAlpha();
        float end = enabled ? 1f : 0f;

        if (enabledAnimator != null) enabledAnimator.cancel();

        enabledAnimator = ValueAnimator.ofFloat(start, end);
        enabledAnimator.setDuration(100);
        enabledAnimator.addUpdateListener(SwipeButtonAnimationListener.create(this));
        enabledAnimator.start();

        // Button disabled after a swipe is in progress; snap the thumb back into place.
        if (!enabled && getProgress() > 0) animateThumb(true);
    }
}
