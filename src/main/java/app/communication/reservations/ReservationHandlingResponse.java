package app.communication.reservations;

import app.communication.requests.CarReservationHandlingRequest.CarReservationHandlingType;

/**
 * API response used for identifying exactly what was done with a specific reservation.
 */
public class ReservationHandlingResponse extends ReservationListResponse {

    /**
     * Reservation handling result.
     */
    public CarReservationHandlingType handlingType;
}
