/*
 * Base for commands sent to the lock over Bluetooth GATT. A command is attached to a communication
 * service, writes to the service's write characteristic, receives GATT events through handleEvent,
 * and ends with finish(), which reports to the service once. Timeouts run on the main looper, and
 * the service is held weakly, so getService() may return null.
 */
package app.veldatix.commands;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.veldatix.ERLCommunicationService;

import java.lang.ref.WeakReference;

public abstract class ERLCommand {

    // handler to post the callbacks to the main thread
    private final Handler handler = new Handler(Looper.getMainLooper());

    private int attachCount = 0;

    private boolean finished = false;
    private WeakReference<ERLCommunicationService> serviceRef;

    ERLCommand() {
    }

    public void attach(ERLCommunicationService service) {
        serviceRef = new WeakReference<ERLCommunicationService>(service);
        ++this.attachCount;
    }

    public abstract void handleEvent(EventType event);

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Requires the service to still be reachable. The boolean from writeCharacteristic is only
     * logged; subclasses act on the write events that arrive through handleEvent.
     */
    protected final void writeData(byte[] command) {
        ERLCommunicationService service = this.getService();
        BluetoothGattCharacteristic characteristic = service.getWriteCharacteristic();
        characteristic.setValue(command);
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        boolean status = service.getGatt().writeCharacteristic(characteristic);
        Log.d("ERL Command", status ? "write succeeded." : "write failed.");
    }

    protected final void finish() {
        this.cancelTimeout();

        // Later calls only cancel the timeout, so onCommandFinished is reported at most once per
        // command.
        if (this.finished) {
            return;
        }

        this.finished = true;

        ERLCommunicationService service = this.getService();
        if (service != null) {
            service.onCommandFinished(this);
        }
    }

    public final void startTimeout(long delay) {
        // Each command has its own handler, so clearing it first replaces an earlier timeout of
        // this command rather than adding a second one.
        this.cancelTimeout();
        this.handler.postDelayed(CommandTimeout.create(this), delay);
    }

    public final void cancelTimeout() {
        this.handler.removeCallbacksAndMessages(null);
    }

    protected void onTimeout() {
    }

    public final ERLCommunicationService getService() {
        return this.serviceRef != null ? this.serviceRef.get() : null;
    }
}
