/*
 * Failure signal for an account refresh; the constructor stores neither argument.
 */
package app.global;

import app.model.SpotcarError;

public final class LoginErrorEvent {
  public LoginErrorEvent(UserSessionManager manager, SpotcarError error) {
  }
}
