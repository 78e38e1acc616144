/*
 * Debounced click handler built on ButterKnife's DebouncingOnClickListener that calls
 * onClickScrollUp on the captured scroll view. The view-binding argument is not kept.
 */
package app.cardview;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ScrollUpClickListener extends DebouncingOnClickListener {
    private CardWidgetScrollView view;

    ScrollUpClickListener(CardWidgetScrollView_ViewBinding viewBinding, CardWidgetScrollView view) {
        this.view = view;
    }

    @Override
    public final void doClick(View view) {
        this.view.onClickScrollUp();
    }
}
