/*
 * Has no parseResponseBody override, so nothing is read from the reply beyond what ResponseBase
 * reads itself. The only call is a GET with no parameters to the startup-status sub-URL.
 */
package app.communication.requests;

import app.communication.HttpRequestBuilder;
import app.communication.HttpRequestBuilder.HttpRequestOperationType;
import app.communication.reservations.ResponseBase;

import com.sacoora.app.R;

/**
 * Asks the backend for its status at start; the reply is posted as a plain ResponseBase.
 */
public final class StartupStatusRequest extends ApiRequest {

    public final void send() {
        execute(new HttpRequestBuilder(context.getString(R.string.url_sub_startup_status), context)
                .setOperationType(HttpRequestOperationType.Get)
                .buildRequest(), ResponseBase.class, false);
    }
}
