/*
 * Receives a segment's 1-based index once the lock confirms its write. It saves that index as the
 * eKey progress and reports the finish when the index equals the segment count, for example index
 * 5 of 5 segments.
 */
package app.veldatix.commands;

final class EKeyProgressCallback implements IndexCallback {
    private EKeyTransfer transfer;

    EKeyProgressCallback(EKeyTransfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public final void onIndex(int index) {
        this.transfer.store.setEKeyProgress(index);

        if (this.transfer.listener != null && index == this.transfer.segmentCount) {
            this.transfer.listener.onFinished();
        }
    }
}
