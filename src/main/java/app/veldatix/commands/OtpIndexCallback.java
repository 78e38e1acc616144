/*
 * After a successful toggle with key index i, stores i + 1 so the next run uses the following key;
 * for example, success at 0 stores 1.
 */
package app.veldatix.commands;

final class OtpIndexCallback implements IndexCallback {
    private OtpSequence sequence;

    OtpIndexCallback(OtpSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public final void onIndex(int index) {
        this.sequence.store.setOtpIndex(index + 1);
    }
}
