/*
 * Mutable holder with public fields; both are boxed and stay null until set.
 */
package app.model;

/**
 * Answers given after a car has been opened.
 */
public class ReservationAfterOpenModel {

    public Questionnaire.Form questionnaireForm;
    public Integer helmetCount;
}
