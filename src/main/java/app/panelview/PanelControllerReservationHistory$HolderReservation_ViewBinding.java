/*
 * Binds a reservation history row: twelve views looked up by id plus three format strings read
 * from the source view's resources. The two containers are bound as plain Views and the rest with
 * their widget types. unbind nulls only the twelve view fields; the format strings stay set.
 */
package app.panelview;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class PanelControllerReservationHistory$HolderReservation_ViewBinding implements Unbinder {
  private PanelControllerReservationHistory.HolderReservation target;

  public PanelControllerReservationHistory$HolderReservation_ViewBinding(PanelControllerReservationHistory.HolderReservation target,
      View source) {
    this.target = target;

    // findRequiredView checks only that the view is present, with no cast, so any View subclass
    // fits these container fields.
    target.containerCollapsed = Utils.findRequiredView(source, R.id.container_collapsed, "field 'containerCollapsed'");
    target.containerExpanded = Utils.findRequiredView(source, R.id.container_expanded, "field 'containerExpanded'");
    target.iconExpansion = Utils.findRequiredViewAsType(source, R.id.icon_expansion, "field 'iconExpansion'", ImageView.class);
    target.labelVehicle = Utils.findRequiredViewAsType(source, R.id.label_vehicle, "field 'labelVehicle'", TextView.class);
    target.labelDate = Utils.findRequiredViewAsType(source, R.id.label_date, "field 'labelDate'", TextView.class);
    target.labelTime = Utils.findRequiredViewAsType(source, R.id.label_time, "field 'labelTime'", TextView.class);
    target.labelDuration = Utils.findRequiredViewAsType(source, R.id.label_duration, "field 'labelDuration'", TextView.class);
    target.labelCost = Utils.findRequiredViewAsType(source, R.id.label_cost, "field 'labelCost'", TextView.class);
    target.labelDistance = Utils.findRequiredViewAsType(source, R.id.label_distance, "field 'labelDistance'", TextView.class);
    target.labelAddressStart = Utils.findRequiredViewAsType(source, R.id.label_address_start, "field 'labelAddressStart'", TextView.class);
    target.labelAddressEnd = Utils.findRequiredViewAsType(source, R.id.label_address_end, "field 'labelAddressEnd'", TextView.class);
    target.iconAddressEnd = Utils.findRequiredViewAsType(source, R.id.icon_address_end, "field 'iconAddressEnd'", ImageView.class);

    // The format strings come from the row context's resources, so they follow that context's
    // configuration. They are set during construction, before any bind uses them to build the
    // date, time and duration text.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.formatDateStr = res.getString(R.string.format_date);
    target.formatTimeStr = res.getString(R.string.format_time);
    target.formatDurationStr = res.getString(R.string.format_duration);
  }

  @Override
  public void unbind() {
    PanelControllerReservationHistory.HolderReservation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns a second unbind into an IllegalStateException instead of a
    // repeat clear.
    this.target = null;

    target.containerCollapsed = null;
    target.containerExpanded = null;
    target.iconExpansion = null;
    target.labelVehicle = null;
    target.labelDate = null;
    target.labelTime = null;
    target.labelDuration = null;
    target.labelCost = null;
    target.labelDistance = null;
    target.labelAddressStart = null;
    target.labelAddressEnd = null;
    target.iconAddressEnd = null;
  }
}
