/*
 * Called when an OTP toggle leaves the lock state unchanged. It logs that the keys are depleted
 * and tells the sequence's listener the run is done; the index is ignored.
 */
package app.veldatix.commands;

import android.util.Log;

final class OtpDepletedCallback implements IndexCallback {
    private OtpSequence sequence;

    OtpDepletedCallback(OtpSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public final void onIndex(int index) {
        Log.e("ERL OTP Command", "OTP Keys depleted!");

        if (this.sequence.listener != null) {
            this.sequence.listener.onOtpDone();
        }
    }
}
