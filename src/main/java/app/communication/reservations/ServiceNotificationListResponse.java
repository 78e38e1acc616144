package app.communication.reservations;

import app.model.ServiceNotification;

import java.util.ArrayList;

/**
 * Service notification list API response class.
 */
public class ServiceNotificationListResponse extends ResponseBase {
    /**
     * Starts empty, so a failed request gives no notifications rather than null.
     */
    public ArrayList<ServiceNotification> notifications = new ArrayList<>();
}
