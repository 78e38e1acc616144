/*
 * Sends the e-mail and password as POST params to the login sub-URL through execute, then builds
 * the UserAccountResponse in parseResponseBody from the first data object.
 */
package app.communication.requests;

import app.communication.HttpRequestBuilder;
import app.communication.HttpRequestBuilder.HttpRequestOperationType;
import app.communication.reservations.ResponseBase;
import app.communication.reservations.UserAccountResponse;
import app.model.UserAccount;

import com.sacoora.app.R;

import org.json.JSONException;

/**
 * Logs in with e-mail and password. The reply is a UserAccountResponse marked loggedIn, so that a
 * failure is reported as a login error (the error is posted too); on success the account carries
 * its access token.
 */
public final class LoginRequest extends ApiRequest {

    @Override
    protected final void parseResponseBody(ResponseBase response, RequestResult requestResult) throws JSONException {
        UserAccountResponse accountResponse = (UserAccountResponse) response;
        // Set before the data check, so the flag is on even when the reply carries no data.
        accountResponse.loggedIn = true;
        if (requestResult.data != null) {
            // Only element 0 is used. An empty data array makes getJSONObject throw JSONException,
            // which parseResponseBody declares.
            accountResponse.account = UserAccount.fromJson(requestResult.data.getJSONObject(0));
        }
    }

    public final void send(String email, String password) {
        // Passes true as the last argument to execute, where the other requests here pass false.
        execute(new HttpRequestBuilder(context.getString(R.string.url_sub_user_login), context)
                .setOperationType(HttpRequestOperationType.Post)
                .addParam("email", email)
                .addParam("password", password)
                .buildRequest(), UserAccountResponse.class, true);
    }
}
