/*
 * Account event posted after a successful account response, carrying the applied account.
 */
package app.global;

import app.model.UserAccount;

public final class LoginEvent extends UserAccountEvent {
  public LoginEvent(UserSessionManager manager, UserAccount account) {
     super(manager, account);
  }
}
