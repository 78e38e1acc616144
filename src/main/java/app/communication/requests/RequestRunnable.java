/*
 * Performs one API call on a worker thread. It marks the request pending, sends it with a fresh
 * client whose connect and read timeouts come from a resource, and turns the reply into a
 * RequestResult. A 200 or 201 body becomes a JSON array, any other status becomes a server error
 * parsed from the body, and JSON or I/O failures become generic errors. In every case the request
 * is unmarked, the owning ApiRequest parses the result, and the response is posted to the event
 * bus from this thread.
 */
package app.communication.requests;

import app.CarSharingApplication;
import app.communication.reservations.ResponseBase;
import app.model.SpotcarError;

import timber.log.Timber;

import com.sacoora.app.R;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RequestRunnable implements Runnable {

    private ApiRequest apiRequest;
    private HttpRequestBase request;
    private Class responseClass;
    private boolean postErrorOnFailure;

    RequestRunnable(ApiRequest apiRequest,
                    HttpRequestBase request,
                    Class responseClass,
                    boolean postErrorOnFailure) {
        this.apiRequest = apiRequest;
        this.request = request;
        this.responseClass = responseClass;
        this.postErrorOnFailure = postErrorOnFailure;
    }

    @Override
    public final void run() {

        // Mark the request as pending
        CarSharingApplication.getRequestTracker().addPendingRequest(request);

        RequestResult requestResult = new RequestResult(apiRequest);
        requestResult.uri = request.getURI().toString();

        // Attempt to start the request
        try {
            // The same timeout bounds both connecting and each socket read. A timeout surfaces as
            // an IOException, and so as an I/O error.
            int timeoutInMs = apiRequest.context.getResources().getInteger(
                    R.integer.server_request_timeout);

            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, timeoutInMs);
            HttpConnectionParams.setSoTimeout(params, timeoutInMs);
            HttpClient client = new DefaultHttpClient(params);
            HttpResponse response = client.execute(request);

            String result = EntityUtils.toString(response.getEntity());
            int statusCode = response.getStatusLine().getStatusCode();

            switch (statusCode) {
                case HttpStatus.SC_OK:
                case HttpStatus.SC_CREATED: {
                    // Some routes return a JSON array while others simply return a JSON object.
                    // If we have the latter, we simply put the object to an array
                    try {
                        requestResult.data = new JSONArray(result);
                    } catch (JSONException e) {
                        // An object body fails to parse as an array and is wrapped, so
                        // data.length() is 1. A body that is neither an array nor an object throws
                        // JSONException to the outer catch, which gives an unexpected error.
                        JSONArray array = new JSONArray();
                        array.put(new JSONObject(result));
                        requestResult.data = array;
                    }
                    break;
                }

                default: {
                    // Non-success replies must carry a JSON object. Any other body becomes an
                    // unexpected error instead of the server's message.
                    requestResult.error = SpotcarError.fromJson(new JSONObject(result));
                }
            }
        } catch (JSONException e) {
            requestResult.error = SpotcarError.unexpectedError();
            Timber.e(e);
        } catch (IOException e) {
            requestResult.error = SpotcarError.ioError();
            Timber.e(e);
        } finally {
            // Remove the request from the pending requests
            CarSharingApplication.getRequestTracker().removePendingRequest(request);

            // Post response to EventBus
            ResponseBase response = apiRequest.parseResponse(requestResult, responseClass);
            // Removal from the tracker happens before parsing and posting, so subscribers run
            // after the request has been dropped. A null response, from a failed reflective
            // construction, posts nothing.
            if (response != null) {
                // Extra post a global error if needed!
                if (postErrorOnFailure && response.error != null) {
                    apiRequest.postError(response.error);
                }

                // Post the response
                apiRequest.eventBus.post(response);
            }
        }

    }
}
