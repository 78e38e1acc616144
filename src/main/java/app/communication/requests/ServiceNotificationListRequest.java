/*
 * GETs the service-notification sub-URL with no path parameters and maps each JSON object in the
 * reply onto ServiceNotification with Gson, collecting them in a ServiceNotificationListResponse.
 */
package app.communication.requests;

import app.communication.HttpRequestBuilder;
import app.communication.HttpRequestBuilder.HttpRequestOperationType;
import app.communication.reservations.ResponseBase;
import app.communication.reservations.ServiceNotificationListResponse;
import app.model.ServiceNotification;

import com.google.gson.Gson;
import com.sacoora.app.R;

import org.json.JSONException;

/**
 * Fetches the service notifications, posted as ServiceNotificationListResponse. Sent at start and
 * after each log-in.
 */
public final class ServiceNotificationListRequest extends ApiRequest {

    @Override
    protected final void parseResponseBody(ResponseBase response, RequestResult requestResult) throws JSONException {
        ServiceNotificationListResponse listResponse = (ServiceNotificationListResponse) response;
        for (int i = 0; requestResult.data != null && i < requestResult.data.length(); ++i) {
            // The other list requests use fromJson factories; here each JSONObject is turned back
            // into a string and bound by Gson, so fields are matched to JSON keys by Gson's naming
            // rules. A new Gson is created for each element, and null data skips the loop.
            listResponse.notifications.add(new Gson().fromJson(
                    requestResult.data.getJSONObject(i).toString(), ServiceNotification.class));
        }
    }

    public final void send() {
        execute(new HttpRequestBuilder(context.getString(R.string.url_sub_service_notifications), context)
                .setOperationType(HttpRequestOperationType.Get)
                .buildRequest(), ServiceNotificationListResponse.class, false);
    }
}
