/*
 * Assigns CardWidgetNavigationButton's two icons and caption from the source view by ID; each
 * lookup fails if the view is missing or has the wrong type. unbind clears all three fields, and a
 * second unbind throws because the target reference is cleared first.
 */
package app.cardview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class CardWidgetNavigationButton_ViewBinding implements Unbinder {

  private CardWidgetNavigationButton target;


  public CardWidgetNavigationButton_ViewBinding(CardWidgetNavigationButton target, View source) {
    this.target = target;

    target.iconLeft = Utils.findRequiredViewAsType(source, R.id.icon_left, "field 'iconLeft'", ImageView.class);
    target.iconRight = Utils.findRequiredViewAsType(source, R.id.icon_right, "field 'iconRight'", ImageView.class);
    target.caption = Utils.findRequiredViewAsType(source, R.id.caption, "field 'caption'", TextView.class);
  }

  @Override
  public void unbind() {
    CardWidgetNavigationButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconLeft = null;
    target.iconRight = null;
    target.caption = null;
  }

}
