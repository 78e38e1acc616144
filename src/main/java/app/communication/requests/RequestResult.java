/*
 * Carries one HTTP call's outcome: data on success, error otherwise, plus the URI for logging. Its
 * static setters assign an ApiRequest's protected context, app context and event bus from outside
 * its subclasses.
 */
package app.communication.requests;

import android.content.Context;

import app.model.SpotcarError;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class RequestResult {

    public JSONArray data = null;
    SpotcarError error = null;
    String uri;

    protected RequestResult(ApiRequest apiRequest) {

    }

    public static void setContext(ApiRequest apiRequest, Context context) {
        apiRequest.context = context;
    }

    public static void setEventBus(ApiRequest apiRequest, EventBus eventBus) {
        apiRequest.eventBus = eventBus;
    }

    public static void setAppContext(ApiRequest apiRequest, Context appContext) {
        apiRequest.appContext = appContext;
    }
}
