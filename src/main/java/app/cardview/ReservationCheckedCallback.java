/*
 * Given by CardReservationController.onAppear to requestControllerStack. When run, it stores the
 * reservation id under the same preference key that onAppear reads, so the checks are not
 * requested again for that reservation. It then sends a helmet check for the owner's model and
 * asks the owner to refresh.
 */
package app.cardview;

import android.content.SharedPreferences;

import app.communication.requests.HelmetCheckRequest;

final class ReservationCheckedCallback
  implements SequenceCallback
{
  private final CardReservationController owner;
  private final SharedPreferences preferences;
  private final long reservationId;

  private ReservationCheckedCallback(CardReservationController owner, SharedPreferences preferences, long reservationId) {
    this.owner = owner;
    this.preferences = preferences;
    this.reservationId = reservationId;
  }

  public static SequenceCallback create(CardReservationController owner, SharedPreferences preferences, long reservationId) {
    return new ReservationCheckedCallback(owner, preferences, reservationId);
  }

  @Override
  public final void run() {
    // The key has to match the one read in onAppear, or the checks would be requested again on
    // every appear. apply() writes to disk asynchronously.
    this.preferences.edit().putLong("car.reservation.after.open.checked.reservation.id", this.reservationId).apply();
    new HelmetCheckRequest().sendHelmetCheck(this.owner.model);
    this.owner.requestRefresh();
  }
}
