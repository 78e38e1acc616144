/*
 * Requests a read of the lock state characteristic and finishes at once, without waiting for the
 * value. OtpToggleCommand also uses the static readLockState to trigger a read in the middle of
 * its own flow. Any event delivered afterwards calls finish() again, which then only cancels the
 * timeout.
 */
package app.veldatix.commands;

import android.bluetooth.BluetoothGattCharacteristic;

import app.veldatix.ERLCommunicationService;

public final class ReadLockStateCommand extends ERLCommand {

    @Override
    public final void attach(ERLCommunicationService service) {
        super.attach(service);
        ReadLockStateCommand.readLockState(service);
        this.finish();
    }

    @Override
    public final void handleEvent(EventType event) {
        this.finish(); // we don't care about results
    }

    public static void readLockState(ERLCommunicationService service) {
        BluetoothGattCharacteristic stateCharacteristic = service.getLockStateCharacteristic();
        service.getGatt().readCharacteristic(stateCharacteristic);
    }
}
