/*
 * Holds the cars CarRequest parses, one per response array element.
 */
package app.communication.reservations;

import app.model.Car;

import java.util.ArrayList;

public class CarListResponse extends ResponseBase {
    public ArrayList<Car> cars = new ArrayList<>();
}
