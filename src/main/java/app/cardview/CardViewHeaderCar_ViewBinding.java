/*
 * Fills the header's image and progress indicator fields from the source view by id when
 * ButterKnife binds, and clears them again on unbind. findRequiredViewAsType fails if a view is
 * missing or has the wrong type.
 */
package app.cardview;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class CardViewHeaderCar_ViewBinding implements Unbinder {
  private CardViewHeaderCar target;

  public CardViewHeaderCar_ViewBinding(CardViewHeaderCar target, View source) {
    this.target = target;

    target.vehicleImage = Utils.findRequiredViewAsType(source, R.id.vehicle_image, "field 'vehicleImage'", ImageView.class);
    target.activityIndicator = Utils.findRequiredViewAsType(source, R.id.activity_indicator, "field 'activityIndicator'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CardViewHeaderCar target = this.target;
    // The first unbind clears target, so a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vehicleImage = null;
    target.activityIndicator = null;
  }
}
