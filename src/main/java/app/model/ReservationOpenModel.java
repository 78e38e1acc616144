/*
 * Plain holder with public mutable fields; the boxed billing address id stays null when it is not
 * set.
 */
package app.model;

/**
 * What opening a car sends: the car, the answers before opening, the billing address and a pin.
 */
public class ReservationOpenModel {

    public Car car;
    public Questionnaire.Form questionnaireForm;
    public Integer billingAddressId;
    public String pinCode;
}
