/*
 * Assigns the menu row's icon and caption fields by id from a source view and nulls them on
 * unbind. A second unbind throws IllegalStateException, because the target reference is already
 * cleared.
 */
package app.panelview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class PanelControllerMainMenuItem_ViewBinding implements Unbinder {
  private PanelControllerMainMenuItem target;

  public PanelControllerMainMenuItem_ViewBinding(PanelControllerMainMenuItem target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.caption = Utils.findRequiredViewAsType(source, R.id.caption, "field 'caption'", TextView.class);
  }

  @Override
  public void unbind() {
    PanelControllerMainMenuItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.caption = null;
  }
}
