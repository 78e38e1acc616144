package app.communication.requests;

/**
 * The data loaded at start: the vehicle types (a failed load is retried by CarRefreshTask).
 */
public final class StartupDataRequest extends VehicleTypeListRequest {
}
