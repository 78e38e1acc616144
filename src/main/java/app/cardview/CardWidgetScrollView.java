/*
 * Wraps a NestedScrollView in a frame and shows a top and a bottom border strip whose height
 * follows how far the content can still scroll in each direction. Child widgets go into a
 * LinearLayout inside the scroll view through addWidget. Border heights and icon opacity are
 * recomputed after each scroll change, after a layout that changed bounds, and in onStart. Tapping
 * a border scrolls about a third of the viewport in that direction. Views are bound in
 * onFinishInflate, so the instance must come from inflation, as create does, before any other
 * method runs.
 */
package app.cardview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sacoora.app.R;

public class CardWidgetScrollView extends FrameLayout implements NestedScrollView.OnScrollChangeListener, CardActionListener {
    private Unbinder binding;

    @BindView(R.id.scroll_view)
    protected NestedScrollView scrollView;

    @BindView(R.id.content_container)
    protected LinearLayout contentContainer;

    @BindView(R.id.border_top)
    protected View borderTop;

    @BindView(R.id.border_bottom)
    protected View borderBottom;

    @BindView(R.id.border_top_icon)
    protected View borderTopIcon;

    @BindView(R.id.border_bottom_icon)
    protected View borderBottomIcon;

    /**
     * Upper limit for both border heights in pixels, and also the scale for icon opacity.
     */
    @BindDimen(R.dimen.card_scroll_border_height)
    protected float borderHeight;

    public CardWidgetScrollView(Context context) {
        this(context, null);
    }

    public CardWidgetScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static CardWidgetScrollView create(Context context) {
        LayoutInflater i = LayoutInflater.from(context);

        return (CardWidgetScrollView) i.inflate(R.layout.card_widget_scroll_view, null);
    }

    /**
     * The top distance is the scroll offset, and the bottom distance is the content's bottom edge
     * minus the viewport's bottom edge. Example with borderHeight 24, viewport 600, content bottom
     * 1000 and scrollY 10: the top border is 10 px with icon alpha about 0.42, and the bottom
     * distance of 390 gives a 24 px border at alpha 1.
     */
    private void updateBorders() {
        float bottom = contentContainer.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
        float top = scrollView.getScrollY();

        ViewGroup.LayoutParams p = borderTop.getLayoutParams();
        p.height = (int) Math.min(borderHeight, top);
        // The layout params are changed in place, so requestLayout is needed before the new height
        // takes effect.
        borderTop.requestLayout();

        p = borderBottom.getLayoutParams();
        p.height = (int) Math.max(0, Math.min(borderHeight, bottom));
        borderBottom.requestLayout();

        borderTopIcon.setAlpha(Math.min(top / borderHeight, 1));
        borderBottomIcon.setAlpha(Math.min(bottom / borderHeight, 1));
    }

    /**
     * A widget that is not a View is logged and dropped instead of being cast.
     */
    public final void addWidget(CardActionListener widget) {
        if (!(widget instanceof View)) {
            timber.log.Timber.w("Aborted adding widget: %s; must inherit from View!", widget);

            return;
        }

        contentContainer.addView((View) widget);
    }

    @Override
    public final void onStop() {
        borderBottomIcon.setVisibility(View.GONE);
        borderTopIcon.setVisibility(View.GONE);
    }

    @Override
    public final void onStart() {
        // The borders are refreshed first so the icons appear with the current opacity.
        updateBorders();

        borderBottomIcon.setVisibility(View.VISIBLE);
        borderTopIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void finalize() throws Throwable {
        if (binding != null) {
            binding.unbind();
            binding = null;
        }

        super.finalize();
    }

    @OnClick(R.id.border_bottom)
    void onClickScrollDown() {
        // A zero-velocity fling replaces any fling in progress before the smooth scroll starts.
        scrollView.fling(0);

        int height = scrollView.getMeasuredHeight() / 3;

        // The step is a third of the viewport. When less than borderHeight would remain below,
        // borderHeight is added so the step reaches the end. Example: a 600 viewport gives a step
        // of 200; with 210 remaining only 10 would be left, which is under 24, so the step becomes
        // 224.
        height = (contentContainer.getBottom() - (scrollView.getHeight() + scrollView.getScrollY())) - height < borderHeight ? (int)(height + borderHeight) : height;

        scrollView.smoothScrollBy(0, height);
    }

    @OnClick(R.id.border_top)
    void onClickScrollUp() {
        scrollView.fling(0);

        int height = scrollView.getMeasuredHeight() / 3;

        // Same rule upward, using the current offset: at scrollY 150 with a step of 200, 150 - 200
        // is under 24, so the step becomes 224.
        height = scrollView.getScrollY() - height < borderHeight ? (int)(height + borderHeight) : height;

        scrollView.smoothScrollBy(0, -height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding must come before the listener and visibility calls below because it fills those
        // fields. The icons stay hidden until onStart.
        binding = ButterKnife.bind(this);

        scrollView.setOnScrollChangeListener(this);
        borderBottomIcon.setVisibility(GONE);
        borderTopIcon.setVisibility(GONE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Skipped when bounds are unchanged; scroll movement is handled by onScrollChange.
        if (changed) { updateBorders(); }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        updateBorders();
    }
}
