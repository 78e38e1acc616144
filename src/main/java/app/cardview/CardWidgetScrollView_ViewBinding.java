/*
 * Binds CardWidgetScrollView's fields to the views found by id under source, reads the border
 * height dimension, and attaches click listeners to the two border strips; unbind reverses this.
 * The constructor fails through Utils if a required view is absent. The border views are also kept
 * here, so their listeners can still be cleared in unbind after the target's fields are nulled.
 */
package app.cardview;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class CardWidgetScrollView_ViewBinding implements Unbinder {
    private CardWidgetScrollView target;

    private View borderTopView;

    private View borderBottomView;

    public CardWidgetScrollView_ViewBinding(CardWidgetScrollView target, View source) {
        this.target = target;

        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.border_top, "field 'borderTop' and method 'onClickScrollUp'");
        target.borderTop = view;
        borderTopView = view;
        // The listener receives both this binding and the target; the message names
        // onClickScrollUp as the handler.
        view.setOnClickListener(new ScrollUpClickListener(this, target));

        target.borderTopIcon = Utils.findRequiredView(source, R.id.border_top_icon, "field 'borderTopIcon'");

        view = Utils.findRequiredView(source, R.id.border_bottom, "field 'borderBottom' and method 'onClickScrollDown'");
        target.borderBottom = view;
        borderBottomView = view;
        view.setOnClickListener(new ScrollDownClickListener(this, target));

        target.borderBottomIcon = Utils.findRequiredView(source, R.id.border_bottom_icon, "field 'borderBottomIcon'");

        Context context = source.getContext();
        Resources resources = context.getResources();

        // getDimension converts the resource to pixels as a float. This fills the field that
        // CardWidgetScrollView declares with BindDimen.
        target.borderHeight = resources.getDimension(R.dimen.card_scroll_border_height);
    }

    @Override
    public void unbind() {
        CardWidgetScrollView target = this.target;
        // target also serves as the bound flag, so a second unbind throws; CardWidgetScrollView
        // drops its reference after its one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.contentContainer = null;
        target.scrollView = null;
        target.borderTop = null;
        target.borderTopIcon = null;
        target.borderBottom = null;
        target.borderBottomIcon = null;

        // Removing the listeners releases their references to this binding and to the target.
        borderTopView.setOnClickListener(null);
        borderTopView = null;

        borderBottomView.setOnClickListener(null);
        borderBottomView = null;
    }
}
