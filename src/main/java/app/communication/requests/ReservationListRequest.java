/*
 * Two GET variants share one response type: send fetches the list under the user-reservations URL,
 * and requestById uses the detail URL with an extra reservation id. Both read the userId from the
 * application's user session, and every element of data is parsed into a Reservation.
 */
package app.communication.requests;

import app.CarSharingApplication;
import app.communication.HttpRequestBuilder;
import app.communication.HttpRequestBuilder.HttpRequestOperationType;
import app.communication.reservations.ReservationListResponse;
import app.communication.reservations.ResponseBase;
import app.model.Reservation;

import com.sacoora.app.R;

import org.json.JSONException;

/**
 * The logged-in user's reservations, or one of them, posted as ReservationListResponse.
 */
public final class ReservationListRequest extends ApiRequest {

    @Override
    protected final void parseResponseBody(ResponseBase response, RequestResult requestResult) throws JSONException {
        ReservationListResponse listResponse = (ReservationListResponse) response;
        // The null check sits in the loop condition, so null data leaves the list unchanged;
        // otherwise each object becomes one entry, and three objects give three Reservations.
        for (int i = 0; requestResult.data != null && i < requestResult.data.length(); ++i) {
            listResponse.reservations.add(Reservation.fromJson(requestResult.data.getJSONObject(i)));
        }
    }

    public final void send() {
        // Needs a logged-in session, because getAccount is dereferenced for the userId while the
        // request is built.
        execute(new HttpRequestBuilder(context.getString(R.string.url_sub_reservation_list), context)
                .setOperationType(HttpRequestOperationType.Get)
                .replacePathParam(context.getString(R.string.url_param_key_userId),
                        CarSharingApplication.getUserSession().getAccount().getUserId())
                .buildRequest(), ReservationListResponse.class, false);
    }

    public final void requestById(int reservationId) {
        // Uses the same response class as send, so the detail reply is read as a list too.
        execute(new HttpRequestBuilder(context.getString(R.string.url_sub_reservation_detail), context)
                .setOperationType(HttpRequestOperationType.Get)
                .replacePathParam(context.getString(R.string.url_param_key_userId),
                        CarSharingApplication.getUserSession().getAccount().getUserId())
                .replacePathParam(context.getString(R.string.url_param_key_reservationID), reservationId)
                .buildRequest(), ReservationListResponse.class, false);
    }
}
