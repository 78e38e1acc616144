/*
 * Map location of a given kind, built from server JSON and made serializable by writing its LatLng
 * by hand. fromJson requires every listed key and maps the type string to an enum. writeObject and
 * readObject store the transient location as latitude, then longitude, after the default fields.
 */
package app.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Spot implements IndexedModel, Serializable {

    /**
     * Transient because writeObject writes it manually as two doubles and readObject rebuilds it.
     */
    private transient LatLng location;
    private Type mType;
    private String mAddress;
    private String mCity;
    private String mDescription;
    private String mImageURL;
    private String mTitle;
    private String mZipCode;
    private int mId;

    private Spot(LatLng location, Type type) {
        this.location = location;
        this.mType = type;
    }

    public static Spot fromJson(JSONObject jsonObject) throws JSONException {
        double lat = jsonObject.getDouble("lat");
        double lon = jsonObject.getDouble("lon");
        LatLng latLng = new LatLng(lat, lon);

        // Only spotcarStore and gasStation are recognized; any other type string becomes Type.none
        // rather than failing.
        String type = jsonObject.getString("type");
        Type locationType = Type.none;
        if (type.equals("spotcarStore")) {
            locationType = Type.spotcarStore;
        } else if (type.equals("gasStation")) {
            locationType = Type.gasStation;
        }

        Spot spot = new Spot(latLng, locationType);
        // getString and getInt throw JSONException when a key is missing, so each of these keys is
        // required.
        spot.mAddress = jsonObject.getString("address");
        spot.mCity = jsonObject.getString("city");
        spot.mDescription = jsonObject.getString("description");
        spot.mImageURL = jsonObject.getString("imageURL");
        spot.mTitle = jsonObject.getString("title");
        spot.mZipCode = jsonObject.getString("zipCode");
        spot.mId = jsonObject.getInt("locationId");
        return spot;
    }

    @Override
    public final void copyFrom(IndexedModel other) {

        // Updates only the descriptive text fields; location, type and id keep their values.
        // Throws ClassCastException for a non-Spot.
        Spot otherSpot = (Spot) other;
        this.mAddress = otherSpot.mAddress;
        this.mCity = otherSpot.mCity;
        this.mDescription = otherSpot.mDescription;
        this.mImageURL = otherSpot.mImageURL;
        this.mTitle = otherSpot.mTitle;
        this.mZipCode = otherSpot.mZipCode;
    }

    @Override
    public final Integer getModelId() {
        return mId;
    }


    /**
     * Needs a non-null location. fromJson, the only caller of the private constructor, always sets
     * one.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
        stream.writeDouble(this.location.latitude);
        stream.writeDouble(this.location.longitude);
    }

    private void readObject(ObjectInputStream stream)
            throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        // Java evaluates arguments left to right, so the first double read is the latitude, which
        // matches the order in writeObject.
        this.location = new LatLng(stream.readDouble(), stream.readDouble());
    }

    public enum Type {
        spotcarStore,
        gasStation, none
    }
}
