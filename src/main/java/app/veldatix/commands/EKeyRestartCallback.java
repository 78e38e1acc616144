/*
 * On any failed segment, ignores the index, sets progress back to zero, drops the queued commands
 * and has the transfer queue all of its segments again.
 */
package app.veldatix.commands;

import app.veldatix.CommandQueue;

/**
 * On any segment failure, restarts the whole transfer from the first segment.
 */
final class EKeyRestartCallback implements IndexCallback {
    private EKeyTransfer transfer;
    private CommandQueue queue;

    EKeyRestartCallback(EKeyTransfer transfer, CommandQueue queue) {
        this.transfer = transfer;
        this.queue = queue;
    }

    @Override
    public final void onIndex(int index) {
        // sending must be false before enqueue(), otherwise enqueue() returns without queueing
        // anything.
        this.transfer.sending = false;
        this.transfer.store.setEKeyProgress(0);
        // Clearing first keeps commands left over from the failed run from being sent alongside
        // the re-queued segments.
        this.queue.clear();
        this.transfer.enqueue(this.queue);
    }
}
