/*
 * Issues the reservation calls for the logged-in user: create, cancel, open the car, and lock or
 * unlock it. Each action method records its kind in the type field and builds a request whose path
 * placeholders are filled with the account's user and reservation ids. It then executes the
 * request with global error posting on. When the reply is parsed on the worker thread, type is
 * copied into the ReservationHandlingResponse so subscribers can tell which action it answers.
 * hasActiveAction lets callers check whether a begin, end, open or quick-open call is still
 * pending.
 */
package app.communication.requests;

import android.content.Context;

import app.CarSharingApplication;
import app.communication.HttpRequestBuilder;
import app.communication.HttpRequestBuilder.HttpRequestOperationType;
import app.communication.reservations.ReservationHandlingResponse;
import app.communication.reservations.ResponseBase;
import app.model.Car;
import app.model.Reservation;
import app.model.ReservationCreateModel;
import app.model.ReservationOpenModel;
import app.model.UserAccount;

import com.sacoora.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;

public final class CarReservationHandlingRequest extends ApiRequest {

    /**
     * Read when the reply is parsed, so it holds whichever action this instance started most
     * recently.
     */
    private CarReservationHandlingType type;

    /**
     * Runs on the caller's thread while the request is built, so a missing session account throws
     * IllegalStateException before any network call starts.
     */
    private static UserAccount requireAccount() {
        UserAccount account = CarSharingApplication.getUserSession().
                getAccount();
        if (account == null) {
            throw new IllegalStateException("User must be logged in to handle their reservations!");
        }

        return account;
    }

    public static boolean hasActiveAction(Context context) {
        // Queries the application's request tracker by route string. RequestRunnable adds each
        // request to that tracker before sending it and removes it before the response is posted.
        return CarSharingApplication.getRequestTracker().isPending(context.getString(R.string.url_sub_reservation_begin)) ||
                CarSharingApplication.getRequestTracker().isPending(context.getString(R.string.url_sub_reservation_end)) ||
                CarSharingApplication.getRequestTracker().isPending(context.getString(R.string.url_sub_car_open)) ||
                CarSharingApplication.getRequestTracker().isPending(context.getString(R.string.url_sub_car_quick_open));
    }

    @Override
    protected final void parseResponseBody(ResponseBase response,
                                           RequestResult requestResult) throws JSONException {
        if (response instanceof ReservationHandlingResponse) {
            // Only the first array element is read as a reservation. A missing or empty array
            // leaves the list empty.
            boolean hasData = requestResult.data != null &&
                    requestResult.data.length() > 0;

            ReservationHandlingResponse handlingResponse =
                    (ReservationHandlingResponse) response;

            if (hasData) {
                Reservation reservation = Reservation.fromJson(requestResult.data
                        .getJSONObject(0));
                handlingResponse.reservations = new ArrayList<>
                        (Arrays.asList(reservation));
            }

            // Set even when there is no data, so failure responses also say which action they
            // belong to.
            handlingResponse.handlingType = type;
        }
    }

    public final void unlock() {
        type = CarReservationHandlingType.UnlockCar;
        // Unlocking uses the lock-end route and locking uses the lock-begin route. Neither adds
        // parameters, so the POST goes out without a body.
        setLockState(false);
    }

    public final void lock() {
        type = CarReservationHandlingType.LockCar;
        setLockState(true);
    }

    public final void cancelReservation() {
        type = CarReservationHandlingType.CancelReservation;
        UserAccount account = requireAccount();
        String carUrl = context.getString(R.string.url_sub_reservation_end);
        // Sends a PUT to the reservation-end route, with the user and reservation ids in the path
        // and no parameters.
        HttpRequestBase request = new HttpRequestBuilder(carUrl, context)
                .setOperationType(HttpRequestOperationType.Put)
                .replacePathParam(
                        context.getResources().getString(R.string.url_param_key_userId), account.getUserId())
                .replacePathParam(
                        context.getResources().getString(R.string.url_param_key_reservationID), account.getReservationIdInt())
                .buildRequest();

        execute(request, ReservationHandlingResponse.class, true);
    }

    private void setLockState(boolean lock) {
        String carUrl;
        if (lock)
            carUrl = context.getString(R.string.url_sub_car_lock_begin);
        else
            carUrl = context.getString(R.string.url_sub_car_lock_end);

        HttpRequestBase request = new HttpRequestBuilder(carUrl, context)
                .setOperationType(HttpRequestOperationType.Post)
                .replacePathParam(
                        context.getResources().getString(R.string.url_param_key_userId), requireAccount().getUserId())
                .replacePathParam(
                        context.getResources().getString(R.string.url_param_key_reservationID), requireAccount().getReservationIdInt())
                .buildRequest();

        execute(request, ReservationHandlingResponse.class, true);
    }

    public final void reserve(ReservationCreateModel model) {
        Car car = model.car;
        Long durationInSeconds = model.reservationDurationSeconds;
        // A missing car is rejected with IllegalArgumentException before type or any request is
        // touched.
        if (car == null)
            throw new IllegalArgumentException();

        type = CarReservationHandlingType.CreateReservation;

        // Parameters go into the JSON body because this is a POST. carId is always sent, while
        // duration is added only when positive, so a null or zero duration omits the field.
        HttpRequestBuilder requestBuilder = new HttpRequestBuilder(
                context.getString(R.string.url_sub_reservation_begin), context)
                .setOperationType(HttpRequestOperationType.Post)
                .replacePathParam(
                        context.getResources().getString(R.string.url_param_key_userId), requireAccount().getUserId())
                .addParam("carId", car.getCarId());

        // Add reservation duration
        if (durationInSeconds != null && durationInSeconds > 0)
            requestBuilder.addParam("duration", durationInSeconds);

        HttpRequestBase request = requestBuilder.buildRequest();
        execute(request, ReservationHandlingResponse.class, true);
    }

    public final void openCar(ReservationOpenModel model, boolean quickOpen) {
        if (model.questionnaireForm == null)
            throw new NullPointerException("Needs Questionnaire for open car request!");
        Integer billingAddressId = model.billingAddressId;

        type = CarReservationHandlingType.OpenCar;
        HttpRequestBuilder requestBuilder;
        // Quick open posts to its own route with no path placeholders. The normal route needs the
        // user and reservation ids.
        if (quickOpen) {
            requestBuilder = new HttpRequestBuilder(context.getString(R.string.url_sub_car_quick_open), context)
                    .setOperationType(HttpRequestOperationType.Post);
        } else {
            requestBuilder = new HttpRequestBuilder(context.getString(R.string.url_sub_car_open), context)
                    .setOperationType(HttpRequestOperationType.Post)
                    .replacePathParam(
                            context.getResources().getString(R.string.url_param_key_userId), requireAccount().getUserId())
                    .replacePathParam(
                            context.getResources().getString(R.string.url_param_key_reservationID), requireAccount().getReservationIdInt());
        }

        requestBuilder.addParam("carId", model.car.getCarId());
        requestBuilder.addParam("pin", model.pinCode);
        if (billingAddressId != null && billingAddressId > 0)
            requestBuilder.addParam("addressId", billingAddressId);

        // Questionnaire entries are added after carId, pin and addressId, so an entry with one of
        // those keys replaces the earlier value in the JSON body.
        Set<Map.Entry<String, Object>> formEntries = model.questionnaireForm.entrySet();
        for (Map.Entry<String, Object> e : formEntries) {
            requestBuilder.addParam(e.getKey(), e.getValue());
        }

        execute(requestBuilder.buildRequest(), ReservationHandlingResponse.class, true);
    }

    public enum CarReservationHandlingType {
        CreateReservation, CancelReservation, OpenCar, LockCar, UnlockCar, UpdateReservation
    }
}
