/*
 * Adds a refuel-pin tally to the split view only when the owner's model has a car with a non-empty
 * refuel pin; otherwise the split view is left without any widget.
 */
package app.cardview;

import android.text.TextUtils;

import app.model.Car;

final class FuelPinTallyCallback implements SplitViewCallback
{
  private final CardReservationController owner;

  private FuelPinTallyCallback(CardReservationController owner) {
    this.owner = owner;
  }

  public static SplitViewCallback create(CardReservationController owner) {
    return new FuelPinTallyCallback(owner);
  }

  @Override
  public final void bindSplitView(CardWidgetSplitView splitView)
  {
    Car car = this.owner.model.getCar();
    if ((car != null) && (!TextUtils.isEmpty(car.getRefuelPin()))) {
      splitView.addWidget(CardWidgetTally.create(this.owner.context, this.owner.model, CardWidgetTallyMode.FUEL_PIN));
    }
  }
}
