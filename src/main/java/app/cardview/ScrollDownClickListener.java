/*
 * Debounced click handler built on ButterKnife's DebouncingOnClickListener that calls
 * onClickScrollDown on the captured scroll view. The view-binding argument is accepted but not
 * kept.
 */
package app.cardview;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ScrollDownClickListener extends DebouncingOnClickListener {
    private CardWidgetScrollView view;

    ScrollDownClickListener(CardWidgetScrollView_ViewBinding viewBinding, CardWidgetScrollView view) {
        this.view = view;
    }

    @Override
    public final void doClick(View view) {
        this.view.onClickScrollDown();
    }
}
