/*
 * Binds the nearby-vehicle row's eight views, looked up by id, into the holder's fields and clears
 * them again on unbind. The constructor looks up each view in source and fails if one is missing
 * or has the wrong type.
 */
package app.panelview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class PanelControllerNearbyVehiclesItem_ViewBinding implements Unbinder {
  private PanelControllerNearbyVehiclesItem target;

  /**
   * Each lookup throws if the id is not in source or the view is not of the given class. The
   * quoted field name appears in the error message.
   */
  public PanelControllerNearbyVehiclesItem_ViewBinding(PanelControllerNearbyVehiclesItem target,
      View source) {
    this.target = target;

    target.labelVehicleType = Utils.findRequiredViewAsType(source, R.id.label_vehicle_type, "field 'labelVehicleType'", TextView.class);
    target.labelVehicleName = Utils.findRequiredViewAsType(source, R.id.label_vehicle_name, "field 'labelVehicleName'", TextView.class);
    target.labelVehicleLicense = Utils.findRequiredViewAsType(source, R.id.label_vehicle_license, "field 'labelVehicleLicense'", TextView.class);
    target.labelFuel = Utils.findRequiredViewAsType(source, R.id.label_fuel, "field 'labelFuel'", TextView.class);
    target.iconFuel = Utils.findRequiredViewAsType(source, R.id.icon_fuel, "field 'iconFuel'", ImageView.class);
    target.labelDistance = Utils.findRequiredViewAsType(source, R.id.label_distance, "field 'labelDistance'", TextView.class);
    target.labelAddress = Utils.findRequiredViewAsType(source, R.id.label_address, "field 'labelAddress'", TextView.class);
    target.thumbVehicle = Utils.findRequiredViewAsType(source, R.id.thumb_vehicle, "field 'thumbVehicle'", ImageView.class);
  }

  @Override
  public void unbind() {
    PanelControllerNearbyVehiclesItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw the exception above rather than clear the
    // fields twice.
    this.target = null;

    // Nulls every bound view, so the holder keeps no view references after unbind.
    target.labelVehicleType = null;
    target.labelVehicleName = null;
    target.labelVehicleLicense = null;
    target.labelFuel = null;
    target.iconFuel = null;
    target.labelDistance = null;
    target.labelAddress = null;
    target.thumbVehicle = null;
  }
}
