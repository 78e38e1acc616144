/*
 * Vehicle category with its display title, colour, licence class and image URLs. Gson fills it
 * from server JSON whose keys match the field names.
 */
package app.model;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class VehicleType implements IndexedModel, Serializable {

    public Integer vehicleTypeId;
    public String title;
    public String color;
    public String driverLicenceClass;
    public String detailViewImageURL;
    public String iconImageURL;
    public String nearByListImageURL;
    public String markerBackgroundImageDefaultURL;
    public String markerBackgroundImageActiveURL;
    public String markerBackgroundImageClusterURL;
    public String markerEnergyLevelIndicator25URL;
    public String markerEnergyLevelIndicator50URL;
    public String markerEnergyLevelIndicator75URL;
    public String markerEnergyLevelIndicator100URL;
    public String brandingImageURL;
    /**
     * Integer flag from JSON; isDefault treats null, zero or a negative value as false.
     */
    private Integer isDefault;

    public static VehicleType fromJson(JSONObject jsonObject) {
        return new Gson().fromJson(jsonObject.toString(), VehicleType.class);
    }

    @Override
    public final void copyFrom(IndexedModel other) {
        // Copies only the title, colour, licence class and the list and detail image URLs. The id,
        // the marker and branding URLs and the default flag keep their values.
        VehicleType otherVehicleType = (VehicleType) other;
        this.title = otherVehicleType.title;
        this.color = otherVehicleType.color;
        this.driverLicenceClass = otherVehicleType.driverLicenceClass;
        this.nearByListImageURL = otherVehicleType.nearByListImageURL;
        this.detailViewImageURL = otherVehicleType.detailViewImageURL;
    }

    public final boolean isDefault() {
        return isDefault != null && isDefault.intValue() > 0;
    }

    @Override
    public final Integer getModelId() {
        // Null when the JSON had no vehicleTypeId, since Gson then leaves the Integer unset.
        return vehicleTypeId;
    }
}
