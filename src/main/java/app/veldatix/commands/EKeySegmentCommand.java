/*
 * Writes one eKey segment to the lock and reports the outcome through three optional callbacks.
 * attach() fires onStart, arms a 4-second timeout and writes the segment bytes. A successful write
 * fires onSent and finishes the command; a failed write or the timeout cancels the timeout and
 * fires onFail without finishing.
 */
package app.veldatix.commands;

import android.util.Log;

import app.veldatix.ERLCommunicationService;
import app.veldatix.VeldaTix;

final class EKeySegmentCommand extends ERLCommand {
    private byte[] segment;
    private int index;

    IndexCallback onSent;
    IndexCallback onStart;
    IndexCallback onFail;

    public EKeySegmentCommand(String segment, int index) {
        this.segment = VeldaTix.toBytes(segment);
        this.index = index;
    }

    @Override
    public final void attach(ERLCommunicationService service) {
        super.attach(service);

        if (this.onStart != null) {
            this.onStart.onIndex(this.index);
        }

        // Armed before the write, so a write that never answers still ends in onTimeout.
        this.startTimeout(4000L);
        this.writeData(this.segment);
    }

    @Override
    public final void handleEvent(EventType event) {
        if (event == EventType.WRITE_CHARACTERISTIC_SUCCESSFUL) {
            Log.d("EKey Command", "Sent eKey segment " + this.index);

            if (this.onSent != null) {
                this.onSent.onIndex(this.index);
            }

            this.finish();
        } else if (event == EventType.WRITE_CHARACTERISTIC_FAILED) {
            // A failed write does not finish the command; what happens next is up to the onFail
            // callback.
            this.notifyFailure();
        }
    }

    private void notifyFailure() {
        this.cancelTimeout();

        if (this.onFail != null) {
            this.onFail.onIndex(this.index);
        }
    }

    @Override
    protected final void onTimeout() {
        Log.d("EKey Command", "Timeout for eKey segment " + this.index);
        this.notifyFailure();
    }
}
