/*
 * Builds one POST to the user-verification sub-URL, with the session user's id in the path and the
 * two videos as the licenseVideo and faceVideo parameters, and passes it to execute.
 */
package app.communication.requests;

import app.CarSharingApplication;
import app.communication.HttpRequestBuilder;
import app.communication.HttpRequestBuilder.HttpRequestOperationType;
import app.communication.reservations.UserVerificationEvent;

import com.sacoora.app.R;

/**
 * Uploads the two verification videos (base64 MP4) of the logged-in user; the reply is posted as
 * UserVerificationEvent.
 */
public final class UserVerificationRequest extends ApiRequest {

    public final void send(String licenseVideo, String faceVideo) {
        // Needs an active session account, since getUserId is read from it while the request is
        // built; the response class passed here is UserVerificationEvent.
        execute(new HttpRequestBuilder(context.getString(R.string.url_sub_user_verification), context)
                .setOperationType(HttpRequestOperationType.Post)
                .replacePathParam(context.getString(R.string.url_param_key_userId),
                        CarSharingApplication.getUserSession().getAccount().getUserId())
                .addParam("licenseVideo", licenseVideo)
                .addParam("faceVideo", faceVideo)
                .buildRequest(), UserVerificationEvent.class, false);
    }
}
