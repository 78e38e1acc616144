/*
 * Carries a user account, null by default, and a logged-in flag.
 */
package app.communication.reservations;

import app.model.UserAccount;

public class UserAccountResponse extends ResponseBase {
    public UserAccount account;
    public boolean loggedIn;
}
