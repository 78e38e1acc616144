/*
 * Bus event carrying an account that may be null; the manager argument is not stored.
 */
package app.global;

import app.model.UserAccount;

public class UserAccountEvent {
  private UserAccount account;

  public UserAccountEvent(UserSessionManager manager, UserAccount account) {
     this.account = account;
  }

  public final UserAccount getAccount() {
     return this.account;
  }
}
