/*
 * Adds only isSuccess, which returns the inherited getSuccess value unchanged.
 */
package app.communication.reservations;

/**
 * Reply to the upload of the verification videos.
 */
public class UserVerificationEvent extends ResponseBase {

    public final boolean isSuccess() {
        return getSuccess();
    }
}
