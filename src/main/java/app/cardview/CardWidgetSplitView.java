/*
 * Hosts up to two widgets in two FrameLayout slots of a LinearLayout, and lets callers hide a
 * slot, give it a fixed width from a dimension resource, or share space by weight. addWidget fills
 * the slots in order through nextIndex, while setItemView replaces a chosen slot's content. The
 * slot array is built in onFinishInflate after binding, so the view must come from inflation, as
 * create does, before any slot method is called.
 */
package app.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sacoora.app.R;

public class CardWidgetSplitView extends LinearLayout implements CardActionListener {
    private Unbinder binding;
    private View[] itemContainers;
    /**
     * Next slot for addWidget. It is never reset, so only two addWidget calls fit.
     */
    private int nextIndex = 0;

    @BindView(R.id.item_0)
    protected FrameLayout itemContainer0;

    @BindView(R.id.item_1)
    protected FrameLayout itemContainer1;

    public CardWidgetSplitView(Context context) {
        this(context, null);
    }

    public CardWidgetSplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static CardWidgetSplitView create(Context context) {
        LayoutInflater i = LayoutInflater.from(context);

        return (CardWidgetSplitView) i.inflate(R.layout.card_widget_split_view, null);
    }

    public final void addWidget(CardActionListener widget) {
        if (!(widget instanceof View)) {
            timber.log.Timber.w("Aborted adding widget: %s; must inherit from View!", widget);
            return;
        }

        setItemView((View) widget, nextIndex);

        nextIndex++;
    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onStart() {

    }

    @Override
    protected void finalize() throws Throwable {
        if (binding != null) {
            binding.unbind();
            binding = null;
        }

        itemContainers = null;

        super.finalize();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        binding = ButterKnife.bind(this);

        // The order fixes what each index means: 0 is item_0 and 1 is item_1.
        itemContainers = new View[]{itemContainer0, itemContainer1};
    }

    public final void setItemHidden(boolean hide, int index) {
        // GONE rather than INVISIBLE, so a hidden slot frees its space.
        itemContainers[index].setVisibility(hide ? View.GONE : VISIBLE);
    }

    public final void setItemView(View view, int containerViewIndex) {
        FrameLayout container = (FrameLayout) itemContainers[containerViewIndex];

        // Any previous content is removed first, so each slot holds at most one view.
        container.removeAllViews();
        container.addView(view);
    }

    public final void setItemWidth(int widthRes, int containerViewIndex) {
        // getDimension yields pixels and the cast truncates; for example, 120.6 becomes 120.
        int w = (int) (getContext().getResources().getDimension(widthRes));

        itemContainers[containerViewIndex].getLayoutParams().width = w;
        // A fixed width takes no share of the remaining space.
        ((LayoutParams) itemContainers[containerViewIndex].getLayoutParams()).weight = 0;
    }

    public final void setWeights(float... weights) {
        // Only the first two weights are used, and at least two must be passed. Their sum becomes
        // the weight sum; for example, weights 1 and 2 give 3, so slot 0 gets a third of the
        // space.
        int count = 2;
        float sum = 0;

        for (int i = 0; i < count; i++) {
            if(i >= itemContainers.length) return;

            sum += weights[i];
            ((LayoutParams) itemContainers[i].getLayoutParams()).weight = weights[i];
        }

        setWeightSum(sum);
    }
}
