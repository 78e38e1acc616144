/*
 * Looks up the vehicle_list RecyclerView in source and stores it in the controller's listVehicles
 * field, failing if it is missing. unbind nulls that field and throws if it is called a second
 * time.
 */
package app.panelview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class PanelControllerNearbyVehicles_ViewBinding implements Unbinder {
  private PanelControllerNearbyVehicles target;

  public PanelControllerNearbyVehicles_ViewBinding(PanelControllerNearbyVehicles target,
      View source) {
    this.target = target;

    target.listVehicles = Utils.findRequiredViewAsType(source, R.id.vehicle_list, "field 'listVehicles'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PanelControllerNearbyVehicles target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listVehicles = null;
  }
}
