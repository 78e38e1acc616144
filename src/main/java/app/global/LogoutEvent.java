/*
 * Account event posted on logout; its account is always null, whatever is passed.
 */
package app.global;

import app.model.UserAccount;

public final class LogoutEvent extends UserAccountEvent {
  public LogoutEvent(UserSessionManager manager, UserAccount account) {
     super(manager, null);
  }
}
