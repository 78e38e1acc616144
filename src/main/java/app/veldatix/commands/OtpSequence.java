/*
 * Feeds one-time keys to the lock, one per call. setKeys splits the combined keys; when they
 * differ from the stored ones, it stores them and resets the index to 0. runNext reads the stored
 * index, records the current lock state and queues an OtpToggleCommand for that key. Success
 * advances the stored index and failure ends the run, so the listener gets onOtpDone when no keys
 * are set, when the index reaches the key count, or when a toggle fails.
 */
package app.veldatix.commands;

import android.util.Log;

import app.veldatix.CommandQueue;
import app.veldatix.ERLCommunicationService;
import app.veldatix.LockStore;
import app.veldatix.ERLCommunicationService.LockState;
import app.veldatix.VeldaTix;

import java.util.List;

public final class OtpSequence {
    LockStore store;
    OtpSequenceListener listener;
    private CommandQueue queue;
    private List<String> keys;

    public OtpSequence(LockStore store, CommandQueue queue) {
        this.store = store;
        this.queue = queue;
    }

    public final void runNext(ERLCommunicationService service) {
        if (this.keys == null || this.keys.size() == 0) {
            Log.d("ERL OTP Command", "No OTP Keys set!");

            if (this.listener != null) {
                this.listener.onOtpDone();
            }

            return;
        }

        LockState lockState = service.getLockState();
        int keyIndex = this.store.getOtpIndex();
        // The lock state is saved before the toggle; OtpToggleCommand compares it with the
        // live state to decide success.
        this.store.setLockState(lockState);

        // The service's queue is used and kept, replacing the one passed to the constructor.
        CommandQueue queue = service.getCommandQueue();

        // Stops once keyIndex is past the last position in keys. Nothing is queued then.
        if (this.keys.size() == keyIndex) {
            if (this.listener != null) {
                this.listener.onOtpDone();
            }

            return;
        }

        String key = this.keys.get(keyIndex);
        // With three keys and stored index 1, keys.get(1) is sent. On success the index becomes 2;
        // once 3 is stored, the next call reaches the size check and ends the run.
        OtpToggleCommand command = new OtpToggleCommand(key, keyIndex, this.store);
        command.onSuccess = new OtpIndexCallback(this);
        command.onFailure = new OtpDepletedCallback(this);
        this.queue = queue;
        queue.enqueue(command);
    }

    public final void setListener(OtpSequenceListener listener) {
        this.listener = listener;
    }

    public final void setKeys(String combinedKeys) {
        if (combinedKeys == null) {
            return;
        }

        boolean different = !combinedKeys.equals(this.store.getOtpKeys());

        // Keys equal to the stored ones are still split when nothing has been split yet, and the
        // stored index is then kept.
        if (different || this.keys == null) {
            this.keys = VeldaTix.splitKeys(combinedKeys);
        }

        if (!different) {
            return;
        }

        this.store.setOtpKeys(combinedKeys);
        this.store.setOtpIndex(0);
    }
}
