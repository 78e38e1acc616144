package app.veldatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.veldatix.VeldaTix.ERLDeviceState;

import erl.LockDevice;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VeldaTixTest {

    private static VeldaTix connect(String eKeys) {
        VeldaTix tix = new VeldaTix(RuntimeEnvironment.getApplication());
        tix.setCredentials(LockSupport.ADDRESS, "5ec7e7");
        tix.setEKeys(eKeys);
        tix.setOtpKeys("0a01,0a02,0a03,0a04");
        ShadowLooper.idleMainLooper();
        return tix;
    }

    @Test
    public void aRefusedOrUnansweredSegmentRestartsTheTransfer() {
        LockDevice lock = new LockDevice(true, "0a01");
        lock.refuseNextWrites(1);
        LockSupport.attach(lock);

        VeldaTix tix = connect("a1a2,b1b2");
        assertEquals(Arrays.asList("5ec7e7", "5ec7e7", "a1a2", "b1b2", "0a01"), lock.getReceived());
        assertEquals(ERLDeviceState.UNLOCKED, tix.getDeviceState());

        // new eKeys whose first write gets no answer: sent again after the 4 s timeout
        lock.getReceived().clear();
        LockSupport.lastGatt().setWriteCharacteristicResult(1);
        tix.setEKeys("c1c2");
        ShadowLooper.idleMainLooper();
        LockSupport.lastGatt().setWriteCharacteristicResult(0);
        assertEquals(Collections.emptyList(), lock.getReceived());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(Arrays.asList("5ec7e7", "c1c2"), lock.getReceived());
        assertEquals(2, new LockStore(RuntimeEnvironment.getApplication()).getEKeyProgress());
    }

    @Test
    public void eachToggleUsesTheNextOtpKeyAndProgressSurvivesARestart() {
        LockDevice lock = new LockDevice(true, "0a01", "0a02", "0a03", "0a04");
        LockSupport.attach(lock);

        VeldaTix tix = connect("a1a2");
        assertFalse(lock.isLocked());
        tix.disconnect();
        ShadowLooper.idleMainLooper();
        assertTrue(lock.isLocked());
        assertEquals(Arrays.asList("5ec7e7", "a1a2", "0a01", "0a02"), lock.getReceived());
        assertEquals(ERLDeviceState.NOT_CONNECTED, tix.getDeviceState());
        assertTrue(LockSupport.lastGatt().isClosed());

        // a new driver (app restart): the eKeys are not sent again, the next OTP key opens the lock
        lock.getReceived().clear();
        VeldaTix restarted = connect("a1a2");
        assertEquals(Collections.singletonList("0a03"), lock.getReceived());
        assertEquals(ERLDeviceState.UNLOCKED, restarted.getDeviceState());

        // the last OTP key locks it again
        restarted.disconnect();
        ShadowLooper.idleMainLooper();
        assertTrue(lock.isLocked());
        assertEquals(Arrays.asList("0a03", "0a04"), lock.getReceived());
    }

    @Test
    public void aTransferCutOffEarlierGoesOnFromTheStoredSegment() {
        LockStore store = new LockStore(RuntimeEnvironment.getApplication());
        store.setEKeys("5ec7e7,a1a2,b1b2");
        store.setEKeyProgress(2);
        LockDevice lock = new LockDevice(true, "0a01");
        LockSupport.attach(lock);

        VeldaTix tix = connect("a1a2,b1b2");
        assertEquals(Arrays.asList("b1b2", "0a01"), lock.getReceived());
        assertEquals(ERLDeviceState.UNLOCKED, tix.getDeviceState());
    }

    @Test
    public void aKeyTheLockRejectsLeavesItLockedAndTheKeyUnused() {
        LockDevice lock = new LockDevice(true, "0b01");
        LockSupport.attach(lock);

        VeldaTix tix = connect("a1a2");
        assertTrue(lock.isLocked());
        assertEquals(ERLDeviceState.LOCKED, tix.getDeviceState());
        assertEquals(0, new LockStore(RuntimeEnvironment.getApplication()).getOtpIndex());
    }
}
