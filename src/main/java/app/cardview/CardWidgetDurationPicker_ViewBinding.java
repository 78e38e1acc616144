/*
 * Connects CardWidgetDurationPicker to its wheel: ButterKnife.bind picks this class for the
 * picker, the constructor looks the wheel up by ID in the source view, and unbind clears it.
 */
package app.cardview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;
import com.wx.wheelview.widget.WheelView;

public class CardWidgetDurationPicker_ViewBinding implements Unbinder {

  private CardWidgetDurationPicker target;


  public CardWidgetDurationPicker_ViewBinding(CardWidgetDurationPicker target, View source) {
    this.target = target;

    target.reservationDurationPicker = Utils.findRequiredViewAsType(source, R.id.reservation_duration_picker, "field 'reservationDurationPicker'", WheelView.class);
  }

  @Override
  public void unbind() {
    CardWidgetDurationPicker target = this.target;
    // A second unbind fails here because the target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reservationDurationPicker = null;
  }

}
