/*
 * Assigns CardWidgetSwipeButton's caption, track background, thumb and thumb icon views found by
 * id under source, failing if any is absent; unbind sets them to null and throws on a second call.
 * The thumb's touch listener and the colors are set by CardWidgetSwipeButton itself, not here.
 */
package app.cardview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class CardWidgetSwipeButton_ViewBinding implements Unbinder {
    private CardWidgetSwipeButton target;

    public CardWidgetSwipeButton_ViewBinding(CardWidgetSwipeButton target, View source) {
        this.target = target;

        target.caption = Utils.findRequiredViewAsType(source, R.id.caption, "field 'caption'", TextView.class);
        target.background = Utils.findRequiredView(source, R.id.background, "field 'background'");
        target.thumb = Utils.findRequiredView(source, R.id.thumb, "field 'thumb'");
        target.thumbIcon = Utils.findRequiredViewAsType(source, R.id.thumb_icon, "field 'thumbIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        CardWidgetSwipeButton target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.caption = null;
        target.background = null;
        target.thumb = null;
        target.thumbIcon = null;
    }
}
