package app.veldatix.commands;

/**
 * Told when the OTP sequence has no key left to try or a key failed to toggle the lock.
 */
@SuppressWarnings("unused")
public interface OtpSequenceListener {
    void onOtpDone();
}
