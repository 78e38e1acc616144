/*
 * Fills the button's icon, icon container, inset, caption and background fields from the source
 * view by id when ButterKnife binds, and sets all five back to null on unbind. The lookups fail
 * when a view is missing, or when the icon or caption has the wrong type.
 */
package app.cardview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class CardWidgetButton_ViewBinding implements Unbinder {
  private CardWidgetButton target;

  public CardWidgetButton_ViewBinding(CardWidgetButton target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    // Plain View lookups, because the button only changes visibility and the background drawable
    // on these three views.
    target.iconContainer = Utils.findRequiredView(source, R.id.icon_container, "field 'iconContainer'");
    target.iconInset = Utils.findRequiredView(source, R.id.icon_centering_inset_left, "field 'iconInset'");
    target.caption = Utils.findRequiredViewAsType(source, R.id.caption, "field 'caption'", TextView.class);
    target.background = Utils.findRequiredView(source, R.id.background, "field 'background'");
  }

  @Override
  public void unbind() {
    CardWidgetButton target = this.target;
    // Clearing target on the first unbind makes any second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.iconContainer = null;
    target.iconInset = null;
    target.caption = null;
    target.background = null;
  }
}
