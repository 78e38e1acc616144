/*
 * Public mutable fields; the duration is boxed, so it may be null.
 */
package app.model;

/**
 * What a new reservation is made for: the car and, if positive, the wanted duration.
 */
public class ReservationCreateModel {

    public Car car;
    public Long reservationDurationSeconds;
}
