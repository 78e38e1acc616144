/*
 * Checks that RequestStateTracker reports true only while a pending request matching one of its
 * URL resources is running. The test feeds requests straight into the application's
 * PendingRequestTracker and collects every state the listener receives. The app's start-up
 * requests are let finish first, so they don't add states of their own.
 */
package app.util.ui;

import static org.junit.Assert.assertEquals;

import app.CarSharingApplication;
import app.communication.PendingRequestTracker;

import com.sacoora.app.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RequestStateTrackerTest {

    @Test
    public void listenerIsTrueOnlyWhileAMatchingRequestRuns() throws InterruptedException {
        List<Boolean> states = new ArrayList<>();
        RequestStateTracker tracker = new RequestStateTracker(states::add);
        // the app's own start-up requests change the running requests too: let them end first
        for (int tries = 0; tries < 20; tries++) {
            states.clear();
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            if (states.isEmpty()) break;
        }
        // addRequest reports the current state once by itself, which gives the first false.
        tracker.addRequest(R.string.url_sub_reservation_end);
        PendingRequestTracker requests = CarSharingApplication.getRequestTracker();

        // The begin path does not match the end resource, so adding it reports false. Only the end
        // path flips the state to true, and removing it reports false again. Removing the other
        // request adds the last false: five states in all.
        HttpPost other = new HttpPost("http://localhost:8089/api/users/1/reservations/begin");
        requests.addPendingRequest(other);
        HttpPost end = new HttpPost("http://localhost:8089/api/users/1/reservations/7/end");
        requests.addPendingRequest(end);
        ShadowLooper.idleMainLooper();
        requests.removePendingRequest(end);
        requests.removePendingRequest(other);
        ShadowLooper.idleMainLooper();

        // after addRequest, then one state per change of the running requests
        assertEquals(java.util.Arrays.asList(false, false, true, false, false), states);
    }
}
