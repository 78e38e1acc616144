/*
 * Builds a POST to the user-tracking sub-URL, copies every map entry into it as a request
 * parameter, and sends it through execute with the base ResponseBase type.
 */
package app.communication.requests;

import app.communication.HttpRequestBuilder;
import app.communication.HttpRequestBuilder.HttpRequestOperationType;
import app.communication.reservations.ResponseBase;

import com.sacoora.app.R;

import java.util.Map;

/**
 * Reports the user's position (the given params) to the backend; the reply is not read.
 */
public final class TrackingRequest extends ApiRequest {

    public final void send(Map<String, String> params) {
        HttpRequestBuilder requestBuilder = new HttpRequestBuilder(context.getString(R.string.url_sub_user_tracking), context)
                .setOperationType(HttpRequestOperationType.Post);
        // Entries are added in the map's iteration order; an empty map sends the POST with no
        // parameters.
        for (Map.Entry<String, String> param : params.entrySet()) {
            requestBuilder.addParam(param.getKey(), param.getValue());
        }
        execute(requestBuilder.buildRequest(), ResponseBase.class, false);
    }
}
