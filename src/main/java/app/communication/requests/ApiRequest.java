/*
 * Base for API calls. A subclass builds an HttpRequestBase and calls execute, which runs the call
 * on a new thread. That thread calls parseResponse, which creates the response object by
 * reflection, lets the subclass fill it through parseResponseBody, and sets its success flag. The
 * finished response goes to the event bus, and postError can also hand an error to the main
 * thread. The constructor's inject call must leave context, appContext and eventBus set before any
 * of this runs.
 */
package app.communication.requests;

import android.content.Context;
import android.os.Handler;

import app.di.AppModule;
import app.communication.reservations.ResponseBase;
import app.model.SpotcarError;

import timber.log.Timber;

import org.apache.http.client.methods.HttpRequestBase;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public abstract class ApiRequest {

    protected Context appContext;

    protected Context context;

    protected EventBus eventBus;

    public ApiRequest() {
        // Inject ourselves into the architecture so that we'll get Context and EventBus
        AppModule.getComponent().inject(this);
    }

    private static <T extends ResponseBase> void logResponse(RequestResult result, T response, boolean success) {
        Timber.i("Response " +
                (success ? "succeeded " : "failed ") +
                "for uri:" + result.uri +
                (success ?
                        " items:" + result.data.length() :
                        " error:" + (response.error != null ? response.error.getMessage() : "no JSON data!")));
    }

    /**
     * Runs on the worker thread, with response already holding result.error. Overrides read
     * result.data, which is null when the call failed.
     */
    protected void parseResponseBody(ResponseBase response, RequestResult result) throws JSONException {
        // Do nothing by default!
    }

    final void postError(SpotcarError error) {
        if (error == null)
            return;

        // Switches to the main looper, so the error is handled on the UI thread rather than on the
        // request thread.
        new Handler(appContext.getMainLooper()).
                post(new PostErrorRunnable(this, error));
    }

    <T extends ResponseBase> T parseResponse(RequestResult result,
                                             Class<T> responseClass) {
        T responseObject = null;
        boolean hasData = result.data != null;

        try {
            // Needs a public no-argument constructor. If construction fails, responseObject stays
            // null, the finally block does nothing and null is returned, so no event is posted.
            responseObject = responseClass.newInstance();
            responseObject.setSuccess(false);
            responseObject.error = result.error;
            parseResponseBody(responseObject, result);
        } catch (InstantiationException e) {
            if (responseObject != null) {
                responseObject.error = SpotcarError.unexpectedError();
            }
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            if (responseObject != null) {
                responseObject.error = SpotcarError.unexpectedError();
            }
            e.printStackTrace();
        } catch (JSONException e) {
            if (responseObject != null) {
                responseObject.error = SpotcarError.unexpectedError();
            }
            e.printStackTrace();
        } catch (NullPointerException e) {
            if (responseObject != null) {
                responseObject.error = SpotcarError.unexpectedError();
            }
            e.printStackTrace();
        } finally {
            if (responseObject != null) {
                // Success needs both a data array and no error. A 200 reply whose body the
                // subclass fails to parse ends with an unexpected error and success false.
                boolean success = hasData && responseObject.error == null;
                responseObject.setSuccess(success);

                logResponse(result, responseObject, success);
            }
        }

        // Return the parsed response!
        return responseObject;
    }

    protected final <T extends ResponseBase> void execute(HttpRequestBase request,
                                                          Class<T> responseClass,
                                                          boolean postErrorOnFailure) {
        // Start the request!
        new Thread(new RequestRunnable(this, request, responseClass, postErrorOnFailure)).start();
    }
}
