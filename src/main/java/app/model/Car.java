/*
 * Car model that is built from server JSON, can be serialized, and is updated in place through the
 * IndexedModel contract. fromJson lets Gson fill the matching fields, then overrides position,
 * plate, pin, state and flags from specific keys. The transient position is written and read by
 * hand in writeObject and readObject. The damage text is split into a lazily cached list, and
 * copyFrom resets that cache.
 */
package app.model;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Car implements IndexedModel, Serializable {
    @Override
    public String toString() {
        return licensePlate;
    }

    public static Car fromJson(JSONObject json) throws JSONException {
        // Gson skips transient fields, so position is set only from the lat and lon keys here.
        // getDouble and getInt throw JSONException when lat, lon or reservationState is missing,
        // while the opt calls fall back to defaults.
        Car nc = new Gson().fromJson(json.toString(), Car.class);
        nc.position = new LatLng(json.getDouble("lat"), json.getDouble("lon"));
        nc.licensePlate = json.optString("licencePlate", "");
        nc.refuelPin = json.optString("fuelCardPin");
        nc.mState = json.getInt("reservationState");
        nc.isClean = json.optBoolean("isClean",true);
        nc.vehicleTypeId = json.optInt("vehicleTypeId");
        nc.isActivatedByHardware = json.optBoolean("isActivatedByHardware", false);
        return nc;
    }
    private void readObject(ObjectInputStream aInputStream) throws IOException, ClassNotFoundException {
        // first use default serialization to read the non-transient portion
        aInputStream.defaultReadObject();

        // now read-in and set the transient portion explicitly
        position = new LatLng(aInputStream.readDouble(), aInputStream.readDouble());
    }
    /**
     * position must be non-null here, since its fields are read directly.
     */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // first use default serialization to write the non-transient portion
        aOutputStream.defaultWriteObject();

        // now write the position values explicitly
        aOutputStream.writeDouble(position.latitude);
        aOutputStream.writeDouble(position.longitude);
    }

    public final LatLng getPosition() {
        return position;
    }
    public final void setState(int state) {
        this.mState = state;
    }

    @Override
    public final void copyFrom(IndexedModel indexedModel) {
        if (indexedModel instanceof Car) {
            Car car = (Car)indexedModel;
            licensePlate = car.licensePlate;
            position = car.position;
            fuelLevel = car.fuelLevel;
            mState = car.mState;
            address = car.address;
            zipCode = car.zipCode;
            this.city = car.city;
            this.isClean = car.isClean;
            this.vehicleTypeId = car.vehicleTypeId;
            this.isActivatedByHardware = car.isActivatedByHardware;
            this.refuelPin = car.refuelPin;
            this.pricingParking = car.pricingParking;
            this.pricingTime = car.pricingTime;
            this.title = car.title;
            if (car.damageDescription != null)
            {
                this.damageDescription = car.damageDescription;
                this.damageDescriptionList = null;
            }
        }
    }

    public final String getTitle() {
        return this.title;
    }
    public final int getState() {
        return mState;
    }
    public final String getAddress () {
        return this.address;
    }
    public final String getZipCode () {
        return this.zipCode;
    }
    public final String getCity () {
        return this.city;
    }
    public final String getLicensePlate() {
        return this.licensePlate;
    }
    public final int getFuelLevel() {
        return this.fuelLevel;
    }
    public final String getRefuelPin() {
        return this.refuelPin;
    }
    public final int getCarId() {
        return this.carId;
    }
    public final String getFullAddress() {
        // String.format renders any null field as the text null.
        return String.format("%s\n%s %s", address , zipCode, city);
    }
    public final boolean isOccupied() {
        // True only for state values 2 and 3.
        return mState == 2 || mState == 3;
    }
    @Override
    public final Integer getModelId() {
        return this.carId;
    }
    public final String getPricingTime() {
        return this.pricingTime;
    }
    public final String getPricingParking() {
        return this.pricingParking;
    }
    /**
     * A null description returns a new, uncached empty list on each call. Otherwise the list is
     * built once and the same instance is returned every time, so a caller's changes to it
     * persist. An empty description gives an empty list, and "a\nb" gives ["a", "b"].
     */
    public final List<String> getDamageList() {
        if (this.damageDescription == null)
            return new ArrayList<>();
        if (this.damageDescriptionList == null) {
            ArrayList<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(this.damageDescription))
                list.addAll(Arrays.asList(this.damageDescription.split("\n")));
            this.damageDescriptionList = list;
        }
        return this.damageDescriptionList;
    }

    private String licensePlate;
    private int carId;
    private int fuelLevel;
    private String refuelPin;
    private String address;
    private String zipCode;
    private String city;
    private String title;
    public boolean isActivatedByHardware = false;
    public Integer vehicleTypeId;

    private boolean isClean = true;
    public Car() {
    }
    private String pricingParking;
    private String pricingTime;
    private String damageDescription;
    private List<String> damageDescriptionList;
    /**
     * Transient so default serialization skips it; writeObject and readObject carry its two
     * doubles instead.
     */
    private transient LatLng position;
    private int mState = 0;
}
