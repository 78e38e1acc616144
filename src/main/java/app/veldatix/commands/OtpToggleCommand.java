/*
 * Sends one OTP key to toggle the lock and judges success by whether the lock state changed.
 * attach() writes the key. A successful write sets transmitted and awaitingLock, waits one second,
 * requests a lock state read and arms a 6-second timeout. The next lock state update compares the
 * live state with the one OtpSequence stored before the command and reports failure when nothing
 * changed. That update, or the timeout, reaches finishToggle, which finishes the command and fires
 * onSuccess only when the state changed.
 */
package app.veldatix.commands;

import android.util.Log;

import app.veldatix.ERLCommunicationService;
import app.veldatix.LockStore;
import app.veldatix.VeldaTix;

public class OtpToggleCommand extends ERLCommand {
    private int index;

    private boolean transmitted = false;
    private boolean awaitingLock = false;
    private LockStore store;
    private String key;

    IndexCallback onSuccess;
    IndexCallback onFailure;

    public OtpToggleCommand(String key, int index, LockStore store) {
        this.store = store;
        this.key = key;
        this.index = index;
    }

    @Override
    public final void attach(ERLCommunicationService service) {
        super.attach(service);

        Log.d("ERL Command", "Run OTP Command with index " + this.index);
        this.writeData(VeldaTix.toBytes(this.key));
    }

    @Override
    public final void handleEvent(EventType event) {
        boolean lockUpdated = this.transmitted && event == EventType.UPDATE_LOCK_STATE;
        // Evaluated for every event, so the service must still be reachable whenever an event
        // arrives.
        boolean lockStateChanged = !this.store.getLockState().equals(this.getService().getLockState());

        // Only the first update after transmission counts, because awaitingLock is cleared here;
        // later updates fall through to the write checks.
        if (lockUpdated && this.awaitingLock) {
            this.awaitingLock = false;

            if (lockStateChanged) {
                Log.d("ERL Command", "Finish OTP Command with index " + this.index + "; Succeeded to toggle lock!");
            } else {
                Log.d("ERL Command", "Finish OTP Command with index " + this.index + "; Failed to toggle lock!");
                if (this.onFailure != null) {
                    this.onFailure.onIndex(this.index);
                }
            }

            this.finishToggle(lockStateChanged);
        } else if (event == EventType.WRITE_CHARACTERISTIC_SUCCESSFUL) {
            Log.d("ERL Command", "Continue OTP Command with index " + this.index + "; Transmit key successful!");
            this.transmitted = true;
            this.awaitingLock = true;

            try {
                // Blocks the calling thread for one second before the lock state read is
                // requested.
                Thread.sleep(1000L);
            } catch (InterruptedException err) {
                Log.e("ERL Command", "Error on delaying read lock state.");
            }

            ReadLockStateCommand.readLockState(this.getService());
            this.startTimeout(6000L);
        } else if (event == EventType.WRITE_CHARACTERISTIC_FAILED) {
            Log.d("ERL Command", "Continue OTP Command with index " + this.index + "; Transmit key failed!");
            // A failed write hands this same command back to the service to run again, which
            // re-sends the same key.
            this.getService().runCommand(this);
        }
    }

    @Override
    protected final void onTimeout() {
        Log.d("ERL Command", "OTP toggle lock timed out with key index " + this.index);
        this.finishToggle(false);
    }

    private void finishToggle(boolean success) {
        // isFinished stops a late success report, for example from a lock update that arrives
        // after the timeout already finished the command.
        if (success && !this.isFinished() && this.onSuccess != null) {
            this.onSuccess.onIndex(this.index);
        }

        this.finish();
    }
}
