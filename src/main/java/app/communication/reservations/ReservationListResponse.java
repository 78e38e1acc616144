/*
 * Carries parsed reservations in a list that starts empty rather than null.
 */
package app.communication.reservations;

import app.model.Reservation;

import java.util.ArrayList;

/**
 * API reservation list response.
 */
public class ReservationListResponse extends ResponseBase {
    public ArrayList<Reservation> reservations = new ArrayList<>();
}
