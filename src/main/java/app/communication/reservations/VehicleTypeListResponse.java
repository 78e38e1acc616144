/*
 * Carries parsed vehicle types in a list that starts empty, not null.
 */
package app.communication.reservations;

import app.model.VehicleType;

import java.util.ArrayList;

public class VehicleTypeListResponse extends ResponseBase {
    public ArrayList<VehicleType> vehicleTypes = new ArrayList<>();
}
