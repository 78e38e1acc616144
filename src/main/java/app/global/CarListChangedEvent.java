/*
 * Event that keeps the list reference it is given, not a copy, so later changes to that list are
 * visible to subscribers.
 */
package app.global;

import app.model.Car;

import java.util.ArrayList;

/**
 * Carries the cars of a car list response after they were merged into the cache.
 */
public final class CarListChangedEvent {
    public final ArrayList<Car> cars;

    public CarListChangedEvent(ArrayList<Car> cars) {
        this.cars = cars;
    }
}
