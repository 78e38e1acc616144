package app.communication.requests;

/**
 * The data loaded at start: the vehicle types (a failed load is retried by VehicleTypeRetryTask).
 */
public final class StartupDataRequest extends VehicleTypeListRequest {
}
