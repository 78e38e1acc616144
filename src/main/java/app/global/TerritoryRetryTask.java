/*
 * Delayed retry that sends a fresh territory list request; the provider argument is not kept.
 */
package app.global;

import app.communication.requests.TerritoryListRequest;

final class TerritoryRetryTask implements Runnable {
  TerritoryRetryTask(LocationDataProvider locationDataProvider) {
  }

  public final void run() {
     (new TerritoryListRequest()).send();
  }
}
