/*
 * Binds the conclusion panel's title, distance, cost and duration labels and its close button,
 * looked up by id, into the controller's fields. unbind nulls those fields once.
 */
package app.panelview;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class PanelControllerReservationConclusion_ViewBinding implements Unbinder {
  private PanelControllerReservationConclusion target;

  public PanelControllerReservationConclusion_ViewBinding(PanelControllerReservationConclusion target,
      View source) {
    this.target = target;

    // Every view is required: a missing id or a wrong type throws during construction, and the
    // error names the field.
    target.labelTitle = Utils.findRequiredViewAsType(source, R.id.label_title, "field 'labelTitle'", TextView.class);
    target.labelDistance = Utils.findRequiredViewAsType(source, R.id.label_distance, "field 'labelDistance'", TextView.class);
    target.labelCost = Utils.findRequiredViewAsType(source, R.id.label_cost, "field 'labelCost'", TextView.class);
    target.labelDuration = Utils.findRequiredViewAsType(source, R.id.label_duration, "field 'labelDuration'", TextView.class);
    target.buttonClose = Utils.findRequiredViewAsType(source, R.id.button_close, "field 'buttonClose'", Button.class);
  }

  @Override
  public void unbind() {
    PanelControllerReservationConclusion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first means a repeated unbind throws the IllegalStateException above.
    this.target = null;

    target.labelTitle = null;
    target.labelDistance = null;
    target.labelCost = null;
    target.labelDuration = null;
    target.buttonClose = null;
  }
}
