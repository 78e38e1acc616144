/*
 * Runs reservations through their whole life against the stub and checks the replies and the
 * shared stores. The helpers load nearby cars into the cache, send a handling request and assert
 * its type and success, and build the open model that opening a car needs. The tests then check
 * car states (0 free, 2 reserved, 3 opened), the active and expired reservations in the
 * ReservationStore, the end figures of a ride and a helmet check after opening. Every test logs in
 * first, since the reservation requests act for the signed-in user.
 */
package app.communication.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.CarSharingApplication;
import app.cardview.CardViewModel;
import app.communication.requests.CarReservationHandlingRequest.CarReservationHandlingType;
import app.communication.reservations.CarListResponse;
import app.communication.reservations.ReservationHandlingResponse;
import app.communication.reservations.ReservationListResponse;
import app.global.ReservationStore;
import app.model.Car;
import app.model.Questionnaire;
import app.model.Reservation;
import app.model.ReservationCreateModel;
import app.model.ReservationOpenModel;

import backend.Backend;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReservationRequestsTest extends BackendTestBase {

    /**
     * Queries nearby cars so the cache holds the stub's nearby cars, then returns the requested
     * car from the cache.
     */
    private Car car(int carId) throws InterruptedException {
        send(() -> new CarRequest().requestNearby(new LatLng(52.52, 13.405)), CarListResponse.class);
        return CarSharingApplication.getDataCache().getCar(carId);
    }

    /**
     * Every handling reply must carry the expected handling type and succeed; the first
     * reservation in the reply is returned.
     */
    private Reservation handle(Runnable action, CarReservationHandlingType type) throws InterruptedException {
        ReservationHandlingResponse response = send(action, ReservationHandlingResponse.class);
        assertEquals(type, response.handlingType);
        assertTrue(response.getSuccess());
        return response.reservations.get(0);
    }

    private Reservation reserve(Car car) throws InterruptedException {
        final ReservationCreateModel model = new ReservationCreateModel();
        model.car = car;
        return handle(() -> new CarReservationHandlingRequest().reserve(model), CarReservationHandlingType.CreateReservation);
    }

    /**
     * The questionnaire answer and billing address are the data the open request needs for the
     * stub to accept it.
     */
    private ReservationOpenModel openModel(Car car) {
        ReservationOpenModel model = new ReservationOpenModel();
        model.car = car;
        model.questionnaireForm = new Questionnaire.Form();
        model.questionnaireForm.put("noNewDamage", 1);
        model.billingAddressId = 12;
        return model;
    }

    @Test
    public void reserveCancelOpenLockUnlockEndAndQuickOpenUpdateReservationAndCar() throws Exception {
        logIn();
        ReservationStore reservations = CarSharingApplication.getReservationStore();
        Car car = car(101);
        reserve(car);
        assertEquals(2, car.getState());
        assertEquals(101, reservations.getActiveReservation().getCarId());

        // Cancelling before opening frees the car and clears the active reservation.
        handle(() -> new CarReservationHandlingRequest().cancelReservation(), CarReservationHandlingType.CancelReservation);
        assertEquals(0, car.getState());
        assertNull(reservations.getActiveReservation());

        reserve(car);
        Reservation opened = handle(() -> new CarReservationHandlingRequest().openCar(openModel(car), false),
                CarReservationHandlingType.OpenCar);
        // Opening moves the car from reserved (2) to opened (3) and records when the open call
        // succeeded.
        assertEquals(3, car.getState());
        assertNotNull(opened.getOpenCallSuccessfulTime());
        // Locking turns park mode on and unlocking turns it off, as the returned reservations
        // show.
        assertTrue(handle(() -> new CarReservationHandlingRequest().lock(), CarReservationHandlingType.LockCar).isParkModeEnabled());
        assertFalse(handle(() -> new CarReservationHandlingRequest().unlock(), CarReservationHandlingType.UnlockCar).isParkModeEnabled());

        // Moving the car 0.01 degrees north of the search point gives the ride a known length.
        Backend.moveCar(101, 52.53, 13.405);
        // Cancelling an opened car ends the ride instead of just cancelling it, so the reservation
        // comes back with an end time, distance and cost.
        Reservation ended = handle(() -> new CarReservationHandlingRequest().cancelReservation(),
                CarReservationHandlingType.CancelReservation);
        assertNotNull(ended.getEndTime());
        // 0.01 degrees of latitude is about 1112 m (around 111.2 km per degree); the tolerance of
        // 2 allows for rounding.
        assertEquals(1112, ended.getDrivenDistance(), 2);
        assertEquals(0.25, ended.getCost(), 1e-9);
        assertNull(reservations.getActiveReservation());

        Car free = CarSharingApplication.getDataCache().getCar(102);
        // Passing true opens a free car without a prior reservation, and the reply still creates
        // the active reservation.
        handle(() -> new CarReservationHandlingRequest().openCar(openModel(free), true), CarReservationHandlingType.OpenCar);
        assertEquals(3, free.getState());
        assertEquals(102, reservations.getActiveReservation().getCarId());
    }

    @Test
    public void reservationListAndOneReservation() throws Exception {
        logIn();
        // The first reservation is cancelled at once, so the list should hold one expired and one
        // active reservation.
        Reservation first = reserve(car(101));
        handle(() -> new CarReservationHandlingRequest().cancelReservation(), CarReservationHandlingType.CancelReservation);
        Reservation second = reserve(CarSharingApplication.getDataCache().getCar(102));

        ReservationListResponse all = send(() -> new ReservationListRequest().send(), ReservationListResponse.class);
        assertEquals(2, all.reservations.size());
        ReservationListResponse one = send(() -> new ReservationListRequest().requestById(second.getModelId()),
                ReservationListResponse.class);
        assertEquals(1, one.reservations.size());
        // The by-id request returns only the reservation for car 102.
        assertEquals("M-AB 102", one.reservations.get(0).getLicensePlate());
        ReservationStore reservations = CarSharingApplication.getReservationStore();
        // The list reply sorts the reservations into the store: the cancelled one as expired and
        // the current one as active.
        assertEquals(first.getModelId(), reservations.getExpiredReservations().get(0).getModelId());
        assertEquals(second.getModelId(), reservations.getActiveReservation().getModelId());
    }

    @Test
    public void failedHelmetCheckIsReported() throws Exception {
        logIn();
        Car car = car(101);
        reserve(car);
        handle(() -> new CarReservationHandlingRequest().openCar(openModel(car), false), CarReservationHandlingType.OpenCar);
        final CardViewModel model = new CardViewModel(car);
        // The helmet count is set on the card model that the check request reads.
        model.getAfterOpenModel().helmetCount = 1;

        CheckUpResponse reply = send(() -> new HelmetCheckRequest().sendHelmetCheck(model), CheckUpResponse.class);
        assertTrue(reply.getSuccess());
    }
}
