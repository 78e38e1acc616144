/*
 * Reports a failed helmet check for the active reservation by posting a check-up record, unless
 * the recorded helmet count is 2 or absent.
 */
package app.communication.requests;

import app.cardview.CardViewModel;
import app.communication.HttpRequestBuilder;
import app.communication.HttpRequestBuilder.HttpRequestOperationType;
import app.model.Reservation;
import app.model.ReservationAfterOpenModel;

import timber.log.Timber;

import com.sacoora.app.R;

import org.apache.http.client.methods.HttpRequestBase;

public final class HelmetCheckRequest extends ApiRequest {

    public final void sendHelmetCheck(CardViewModel viewModel) {
        Reservation actReservation = viewModel.getActiveReservation();
        if (actReservation == null) {
            Timber.w("Unable to send helmet check; reservation is null!");
            return;
        }

        ReservationAfterOpenModel afterOpenModel = viewModel.getAfterOpenModel();
        // A null count sends nothing, and exactly 2 also sends nothing. Any other count posts
        // result false.
        if (afterOpenModel.helmetCount != null) {
            if (afterOpenModel.helmetCount == 2) {
                return;
            }

            // A NullPointerException while building or starting the request is logged, not thrown,
            // and nothing is sent.
            try {
                HttpRequestBase checkUpRequest = new HttpRequestBuilder(context.getString(R.string.url_sub_car_check_up_after_open), context)
                        .setOperationType(HttpRequestOperationType.Post)
                        .addParam("type", "helmetCheck")
                        .addParam("result", "false")
                        .addParam("reservationId", actReservation.getId())
                        .buildRequest();

                // Failures from this call are also posted to the global error handler.
                execute(checkUpRequest, CheckUpResponse.class, true);
            } catch (NullPointerException e) {
                Timber.e(e);
            }
        }
    }
}
