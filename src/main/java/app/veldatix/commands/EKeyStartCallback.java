/*
 * Tells the listener the transfer started when the segment with index 1 begins; the start of any
 * later segment is ignored.
 */
package app.veldatix.commands;

final class EKeyStartCallback implements IndexCallback {
    private EKeyTransfer transfer;

    EKeyStartCallback(EKeyTransfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public final void onIndex(int index) {
        if (this.transfer.listener != null && index == 1) {
            this.transfer.listener.onStarted();
        }
    }
}
