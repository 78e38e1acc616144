package app.veldatix.commands;

import android.support.v4.app.ci;

import app.veldatix.CommandQueue;
import app.veldatix.VeldaTix;

import java.util.List;

/**
 * Sends the combined eKeys to the lock as numbered segments and reports progress to one listener.
 */
@SuppressWarnings("unused")
public final class EKeyTransfer {
    ci store;
    EKeyTransferListener listener;
    boolean sending;
    int segmentCount;

    private List<String> segments;

    public EKeyTransfer(ci store) {
        this.store = store;
    }

    public final void enqueue(CommandQueue queue) {
        // store.h() is compared against segmentCount; at or above it nothing is queued.
        int segmentToTransfer = this.store.h();

        // Guards against queueing a second set of segments while one is still in flight.
        if (this.sending || segmentToTransfer >= this.segmentCount) {
            return;
        }

        this.sending = true;
        int ix = 0;

        for (int count = this.segments.size(); ix < count; ++ix) {
            // Segment indexes are 1-based: with three segments the commands carry 1, 2 and 3.
            EKeySegmentCommand command = new EKeySegmentCommand(this.segments.get(ix), ix + 1);
            command.onStart = new EKeyStartCallback(this);
            command.onFail = new EKeySegmentCallback(this, queue);
            command.onSent = new EKeyProgressCallback(this);
            queue.enqueue(command);
        }
    }

    public final void setKeys(String combinedKeys) {
        if (combinedKeys == null) {
            return;
        }

        boolean different = !combinedKeys.equals(this.store.g());

        // Re-split when the keys change or when this instance has no segments yet, even if the
        // string is already stored.
        if (different || this.segments == null) {
            this.segments = VeldaTix.splitKeys(combinedKeys);
        }

        // Unchanged keys keep the stored progress and the current sending flag.
        if (!different) {
            return;
        }

        // New keys restart from 0 and are saved before the listener is told.
        this.store.a(0);
        this.store.a(combinedKeys);
        this.segmentCount = this.segments.size();
        this.sending = false;

        if (this.listener != null) {
            this.listener.onSegmentsChanged();
        }
    }

    public final void setListener(EKeyTransferListener listener) {
        this.listener = listener;
    }
}
