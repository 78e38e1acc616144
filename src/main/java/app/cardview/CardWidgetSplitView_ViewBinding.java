/*
 * Binds CardWidgetSplitView's two slot containers found by id under source, failing if either is
 * absent; unbind nulls them and throws on a second call. CardWidgetSplitView builds its slot array
 * from these fields right after binding, so that array still holds the views after unbind.
 */
package app.cardview;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class CardWidgetSplitView_ViewBinding implements Unbinder {
    private CardWidgetSplitView target;

    public CardWidgetSplitView_ViewBinding(CardWidgetSplitView target, View source) {
        this.target = target;

        target.itemContainer0 = Utils.findRequiredViewAsType(source, R.id.item_0, "field 'itemContainer0'", FrameLayout.class);
        target.itemContainer1 = Utils.findRequiredViewAsType(source, R.id.item_1, "field 'itemContainer1'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        CardWidgetSplitView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.itemContainer0 = null;
        target.itemContainer1 = null;
    }
}
