/*
 * Geographic polygon loaded from JSON, with a cutout flag, an ordered vertex list and a bounding
 * box. fromJson inserts vertices at their given indexes, tracks the box and normalizes
 * orientation. contains uses the box as a quick reject before a crossing test, and isClockwise and
 * reverse let callers normalize orientation as well.
 */
package app.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Polygon implements Serializable {
    private Polygon(int id) {
        mId = id;
    }
    public static Polygon fromJson(JSONObject json) throws JSONException {
        int id = json.getInt("polygonId");
        boolean isCutout = json.getBoolean("isCutout");
        JSONArray jCoordsArray = json.getJSONArray("coordinates");
        Polygon polygon = new Polygon(id);
        polygon.mIsCutout = isCutout;
        for(int i = 0; i < jCoordsArray.length(); i++) {
            JSONObject jCoords = jCoordsArray.getJSONObject(i);
            double lat = jCoords.getDouble("lat");
            double lon = jCoords.getDouble("lon");
            int idx = jCoords.getInt("index");
            LatLng position = new LatLng(lat, lon);
            // Insertion at idx needs idx to be no greater than the number of vertices added so
            // far, so indexes must arrive in an order such as 0, 1, 2. A larger index throws
            // IndexOutOfBoundsException.
            polygon.mCoordinates.add(idx, position);
            // The box corners combine the separate minimum and maximum latitude and longitude, so
            // they need not be actual vertices.
            if (polygon.minCoord == null)
                polygon.minCoord = position;
            else
                polygon.minCoord = new LatLng(Math.min(polygon.minCoord.latitude, position.latitude), Math.min(polygon.minCoord.longitude, position.longitude));
            if (polygon.maxCoord == null)
                polygon.maxCoord = position;
            else
                polygon.maxCoord = new LatLng(Math.max(polygon.maxCoord.latitude, position.latitude), Math.max(polygon.maxCoord.longitude, position.longitude));
        }
        if (!polygon.isClockwise())
            Collections.reverse(polygon.mCoordinates);
        return polygon;
    }
    public final boolean isCutout() {
        return mIsCutout;
    }

    /**
     * Even-odd ray test with latitude as y and longitude as x. Each edge that straddles the
     * point's latitude and crosses east of the point flips c. For the square
     * (0,0),(0,1),(1,1),(1,0) and the point (0.5, 0.5), only the edge at longitude 1 lies east, so
     * one flip gives true. At least one vertex is needed, or minCoord is null.
     */
    public final boolean contains(LatLng position) {
        if (position.latitude < minCoord.latitude ||
            position.latitude > maxCoord.latitude ||
            position.longitude < minCoord.longitude ||
            position.longitude > maxCoord.longitude)
            return false;
        int i, j, nvert = mCoordinates.size();
        boolean c = false;
        for(i = 0, j = nvert - 1; i < nvert; j = i++)
            if ( ((mCoordinates.get(i).latitude > position.latitude) != (mCoordinates.get(j).latitude > position.latitude)) &&
                (position.longitude < (mCoordinates.get(j).longitude - mCoordinates.get(i).longitude) * (position.latitude - mCoordinates.get(i).latitude) / (mCoordinates.get(j).latitude - mCoordinates.get(i).latitude) + mCoordinates.get(i).longitude))
                c = !c;
        return c;
    }

    public final List<LatLng> getCoordinates() {
        return mCoordinates;
    }
    public final boolean isClockwise() {
        // Shoelace sum of each longitude times the next latitude minus the reverse product,
        // accumulated in float. The result is true only when the sum is positive, so an empty or
        // degenerate polygon gives false.
        float sum = 0;
        int nvert = mCoordinates.size();
        for(int i = 0; i < nvert; i++)
            sum = (float) ((float) (sum + mCoordinates.get(i).longitude * mCoordinates.get((i + 1) % nvert).latitude) - mCoordinates.get((i + 1) % nvert).longitude * mCoordinates.get(i).latitude);
        return sum > 0;
    }
    public final void reverse() {
        Collections.reverse(mCoordinates);
    }

    private boolean mIsCutout = false;
    private ArrayList<LatLng> mCoordinates = new ArrayList<>();
    private int mId;
    private LatLng minCoord;
    private LatLng maxCoord;
}
