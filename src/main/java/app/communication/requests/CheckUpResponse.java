package app.communication.requests;

import app.communication.reservations.ResponseBase;

/**
 * Reply to a check-up report; it carries nothing beyond success and error.
 */
public class CheckUpResponse extends ResponseBase {
}
