/*
 * Splits combined eKeys into segments and queues one write command for each segment the lock has
 * not yet confirmed. setKeys compares the new keys with the stored ones; when they differ, it
 * resets the stored progress to 0 and allows sending again. enqueue resumes from the stored
 * progress and wires each command to the start, restart and progress callbacks. Keys and progress
 * live in LockStore, while the callbacks read this object's package fields.
 */
package app.veldatix.commands;

import app.veldatix.CommandQueue;
import app.veldatix.LockStore;
import app.veldatix.VeldaTix;

import java.util.List;

public final class EKeyTransfer {
    LockStore store;
    EKeyTransferListener listener;
    boolean sending;
    int segmentCount;

    private List<String> segments;

    public EKeyTransfer(LockStore store) {
        this.store = store;
    }

    public final void enqueue(CommandQueue queue) {
        // The stored progress is compared against segmentCount; at or above it nothing is queued.
        int segmentToTransfer = this.store.getEKeyProgress();

        // Before setKeys has split any keys, segmentCount is 0, so this returns and the null
        // segments list is never read.
        if (this.sending || segmentToTransfer >= this.segmentCount) {
            return;
        }

        // Set before queuing, so a second enqueue call does not queue the same segments again.
        this.sending = true;
        // Segments the lock already confirmed are not sent again.
        int ix = segmentToTransfer;

        // Progress equals the number of confirmed segments. For example, progress 2 with 5
        // segments queues list entries 2 to 4 as indices 3 to 5.
        for (int count = this.segments.size(); ix < count; ++ix) {
            EKeySegmentCommand command = new EKeySegmentCommand(this.segments.get(ix), ix + 1);
            command.onStart = new EKeyStartCallback(this);
            command.onFail = new EKeyRestartCallback(this, queue);
            command.onSent = new EKeyProgressCallback(this);
            queue.enqueue(command);
        }
    }

    public final void setKeys(String combinedKeys) {
        if (combinedKeys == null) {
            return;
        }

        boolean different = !combinedKeys.equals(this.store.getEKeys());

        // Keys equal to the stored ones are still split when nothing has been split yet; in that
        // case the stored progress is kept.
        if (different || this.segments == null) {
            this.segments = VeldaTix.splitKeys(combinedKeys);
            this.segmentCount = this.segments.size();
        }

        if (!different) {
            return;
        }

        this.store.setEKeyProgress(0);
        this.store.setEKeys(combinedKeys);
        this.sending = false;

        if (this.listener != null) {
            this.listener.onSegmentsChanged();
        }
    }

    public final void setListener(EKeyTransferListener listener) {
        this.listener = listener;
    }
}
