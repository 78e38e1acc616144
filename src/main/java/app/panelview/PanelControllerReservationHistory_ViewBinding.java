/*
 * Binds the recycler_view RecyclerView into the history controller's listView field, failing
 * during construction if it is missing or of another type. unbind nulls the field and throws if it
 * is called a second time.
 */
package app.panelview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class PanelControllerReservationHistory_ViewBinding implements Unbinder {
  private PanelControllerReservationHistory target;

  public PanelControllerReservationHistory_ViewBinding(PanelControllerReservationHistory target,
      View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PanelControllerReservationHistory target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
