/*
 * Re-fetches the session account through AccountRequest on each run, then reschedules itself on
 * the activity's main handler, so one first post starts a poll that keeps going.
 */
package app;

import app.communication.requests.AccountRequest;
import app.model.UserAccount;

final class AccountPollingTask implements Runnable {

  private MainActivity activity;

  AccountPollingTask(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // Read again on every run, so a change to the stored account shows up in the next round.
    final UserAccount account = this.activity.sessionStore.getAccount();

    // With no account, nothing is sent this round, but polling continues.
    if (account != null) {
      new AccountRequest().send(account);
    }

    // Re-posts itself every 7000 ms. Stopping requires removing this runnable from mainHandler.
    this.activity.mainHandler.postDelayed(this, 7000);
  }

}
