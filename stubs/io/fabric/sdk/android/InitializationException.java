// Stand-in for the crash-reporting framework's InitializationException (not the real library).
package io.fabric.sdk.android;

public class InitializationException extends RuntimeException {

  public InitializationException(String message) {
    super(message);
  }
}
