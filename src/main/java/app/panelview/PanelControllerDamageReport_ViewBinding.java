/*
 * Fills the damage report panel's four view fields by id from the inflated layout and clears them
 * again on unbind. ButterKnife.bind in the base attach creates this binding, and the base detach
 * calls unbind. After that the fields are null and the controller's isBound is false.
 */
package app.panelview;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class PanelControllerDamageReport_ViewBinding implements Unbinder {
  private PanelControllerDamageReport target;

  public PanelControllerDamageReport_ViewBinding(PanelControllerDamageReport target, View source) {
    this.target = target;

    target.labelTitle = Utils.findRequiredViewAsType(source, R.id.label_title, "field 'labelTitle'", TextView.class);
    target.labelEmpty = Utils.findRequiredViewAsType(source, R.id.label_empty, "field 'labelEmpty'", TextView.class);
    target.damageList = Utils.findRequiredViewAsType(source, R.id.damage_list, "field 'damageList'", ListView.class);
    target.buttonReport = Utils.findRequiredViewAsType(source, R.id.button_report, "field 'buttonReport'", PanelWidgetButton.class);
  }

  @Override
  public void unbind() {
    PanelControllerDamageReport target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelTitle = null;
    target.labelEmpty = null;
    target.damageList = null;
    target.buttonReport = null;
  }
}
