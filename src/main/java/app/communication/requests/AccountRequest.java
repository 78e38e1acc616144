/*
 * ApiRequest subclass that GETs the user-account sub-URL with the userId path parameter filled in,
 * asks execute for a UserAccountResponse, and fills in its account from the reply in
 * parseResponseBody.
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
 * Fetches the given user's account again; the reply is posted as UserAccountResponse.
 */
public final class AccountRequest extends ApiRequest {

    @Override
    protected final void parseResponseBody(ResponseBase response, RequestResult requestResult) throws JSONException {
        // Only the first element of data is read; with null data the response's account stays
        // unset.
        if (requestResult.data != null) {
            ((UserAccountResponse) response).account = UserAccount.fromJson(requestResult.data.getJSONObject(0));
        }
    }

    public final void send(UserAccount account) {
        // account must not be null, because getUserId is called on it while the request is being
        // built.
        execute(new HttpRequestBuilder(context.getString(R.string.url_sub_user_account), context)
                .setOperationType(HttpRequestOperationType.Get)
                .replacePathParam(context.getString(R.string.url_param_key_userId), account.getUserId())
                .buildRequest(), UserAccountResponse.class, false);
    }
}
