/*
 * Callback for the end of an OTP run: no keys set, every key used, or a toggle that failed.
 */
package app.veldatix.commands;

public interface OtpSequenceListener {
    void onOtpDone();
}
