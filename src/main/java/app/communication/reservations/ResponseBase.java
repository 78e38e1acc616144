package app.communication.reservations;

import app.model.SpotcarError;

/**
 * Base class used for concrete API responses.
 */
public class ResponseBase {
    /**
     * Set by ApiRequest.parseResponse: true only with data present and no error.
     */
    private boolean success;
    public SpotcarError error;

    public final void setSuccess(boolean success) {
        this.success = success;
    }

    public final boolean getSuccess() {
        return success;
    }
}
