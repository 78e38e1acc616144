/*
 * Assigns CardWidgetReservationCountDown's info text and timer views from the source view by ID,
 * failing if either is missing or not a TextView; unbind clears both. The instance
 * ButterKnife.bind returns is what the widget keeps as its bound flag.
 */
package app.cardview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class CardWidgetReservationCountDown_ViewBinding implements Unbinder {

  private CardWidgetReservationCountDown target;


  public CardWidgetReservationCountDown_ViewBinding(CardWidgetReservationCountDown target, View source) {
    this.target = target;

    target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
    target.reservationTimer = Utils.findRequiredViewAsType(source, R.id.reservation_timer, "field 'reservationTimer'", TextView.class);
  }

  @Override
  public void unbind() {
    CardWidgetReservationCountDown target = this.target;
    // A second unbind throws because the target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoText = null;
    target.reservationTimer = null;
  }

}
