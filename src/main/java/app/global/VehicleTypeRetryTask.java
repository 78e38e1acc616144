/*
 * Each run builds and sends a new VehicleTypeListRequest, so the same task can be run again for
 * every retry.
 */
package app.global;

import app.communication.requests.VehicleTypeListRequest;

/**
 * Re-sends only the vehicle type request; the manager argument is not kept.
 */
final class VehicleTypeRetryTask implements Runnable {
  VehicleTypeRetryTask(CarManager carManager) {
  }

  public final void run() {
     (new VehicleTypeListRequest()).send();
  }
}
