/*
 * Checks the behaviour shared by all requests: error replies, the pending-request tracker and a
 * backend that cannot be reached. This class subscribes to tracker change events and records, for
 * each change, whether the reservation-begin request is pending, so the test can check that it
 * went from running to done. An error reply must post a failed response and a separate
 * SpotcarError carrying the server's message and the matching string resource.
 */
package app.communication.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.CarSharingApplication;
import app.communication.PendingRequestsChangedEvent;
import app.communication.PendingRequestTracker;
import app.communication.reservations.CarListResponse;
import app.communication.reservations.ReservationHandlingResponse;
import app.communication.reservations.SpotListResponse;
import app.model.ReservationCreateModel;
import app.model.SpotcarError;

import backend.Backend;

import com.google.android.gms.maps.model.LatLng;
import com.sacoora.app.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest extends BackendTestBase {

    /**
     * One entry per tracker change: true while the reservation-begin request is in flight, false
     * once it is done.
     */
    private final List<Boolean> reservationBeginPending = new CopyOnWriteArrayList<>();

    /**
     * The base class registers this object on the request bus, so this method gets called without
     * any extra setup.
     */
    @Subscribe
    public void onPendingChanged(PendingRequestsChangedEvent marker) {
        Context context = RuntimeEnvironment.getApplication();
        PendingRequestTracker tracker = CarSharingApplication.getRequestTracker();
        // The tracker is keyed by the request's sub-url string from resources, so the lookup uses
        // the same resource.
        reservationBeginPending.add(tracker.isPending(context.getString(R.string.url_sub_reservation_begin)));
    }

    @Test
    public void errorReplyIsPostedAsErrorWithItsMessageWhileTrackerReportsRunningThenDone() throws Exception {
        logIn();
        send(() -> new CarRequest().requestNearby(new LatLng(52.52, 13.405)), CarListResponse.class);
        final ReservationCreateModel model = new ReservationCreateModel();
        model.car = CarSharingApplication.getDataCache().getCar(101);
        // The first reservation succeeds, which makes the second one for the same user fail.
        send(() -> new CarReservationHandlingRequest().reserve(model), ReservationHandlingResponse.class);

        // Cleared so only the tracker changes from the second request are recorded.
        reservationBeginPending.clear();
        ReservationHandlingResponse second = send(() -> new CarReservationHandlingRequest().reserve(model),
                ReservationHandlingResponse.class);
        assertFalse(second.getSuccess());
        // The error is a separate event that may arrive after the response, so it is awaited
        // rather than just looked up.
        SpotcarError error = await(SpotcarError.class);
        assertEquals("You already have a reservation", error.getMessage());
        assertEquals(R.string.error_message_user_already_reserved_car, error.getMessageResource());
        // The request must be seen as running at some point, and the last change must mark it as
        // done.
        assertTrue(reservationBeginPending.contains(true));
        assertFalse(reservationBeginPending.get(reservationBeginPending.size() - 1));
        // State 2 is the reserved state the first call set; the failed second call does not change
        // it.
        assertEquals(2, CarSharingApplication.getDataCache().getCar(101).getState());
    }

    @Test
    public void unreachableBackendGivesIoError() throws Exception {
        // With nothing listening on the port, the request fails at the connection and reports the
        // I/O error resource.
        Backend.stop();
        SpotListResponse spots = send(() -> new SpotListRequest().send(), SpotListResponse.class);
        assertFalse(spots.getSuccess());
        assertEquals(R.string.error_message_io_exception, spots.error.getMessageResource());
    }
}
