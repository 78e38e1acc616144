/*
 * GETs the spot-list sub-URL and turns every object in the reply's data array into a Spot through
 * Spot.fromJson, appending them in order to SpotListResponse.spots.
 */
package app.communication.requests;

import app.communication.HttpRequestBuilder;
import app.communication.HttpRequestBuilder.HttpRequestOperationType;
import app.communication.reservations.ResponseBase;
import app.communication.reservations.SpotListResponse;
import app.model.Spot;

import com.sacoora.app.R;

import org.json.JSONException;

/**
 * All spots (stores, gas stations), posted as SpotListResponse.
 */
public final class SpotListRequest extends ApiRequest {

    @Override
    protected final void parseResponseBody(ResponseBase response, RequestResult requestResult) throws JSONException {
        SpotListResponse listResponse = (SpotListResponse) response;
        // Null data skips the loop and leaves the list as it was. An element that is not an object
        // makes getJSONObject throw JSONException out of parseResponseBody.
        for (int i = 0; requestResult.data != null && i < requestResult.data.length(); ++i) {
            listResponse.spots.add(Spot.fromJson(requestResult.data.getJSONObject(i)));
        }
    }

    public final void send() {
        execute(new HttpRequestBuilder(context.getString(R.string.url_sub_spot_list), context)
                .setOperationType(HttpRequestOperationType.Get)
                .buildRequest(), SpotListResponse.class, false);
    }
}
