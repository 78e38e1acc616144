/*
 * Area made of polygons, some of which are cutouts, that answers whether a point lies inside it.
 * contains counts each polygon holding the point as +1, or -1 for a cutout, and treats a positive
 * total as inside.
 */
package app.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Territory implements IndexedModel, Serializable {

    private Set<Polygon> mPolygons;
    private int mId;

    private Territory(int id, Set<Polygon> polygons) {
        this.mId = id;
        this.mPolygons = polygons;
    }

    public static Territory fromJson(JSONObject jsonObject) throws JSONException {
        int id = jsonObject.getInt("territoryId");

        // Each entry of the polygons array must be an object. A parse error in any entry throws,
        // and no Territory is built.
        JSONArray polegonsJSON = jsonObject.getJSONArray("polygons");
        Set<Polygon> polygons = new HashSet<>();

        for (int i = 0; i < polegonsJSON.length(); i++) {
            JSONObject polygonJSON = polegonsJSON.getJSONObject(i);
            Polygon polygon = Polygon.fromJson(polygonJSON);
            polygons.add(polygon);
        }

        return new Territory(id, polygons);
    }

    public final Set<Polygon> getPolygons() {
        return mPolygons;
    }

    @Override
    public final void copyFrom(IndexedModel other) {
        Territory otherTerritory = (Territory) other;
        // Shares the other territory's set instead of copying it; the id is left unchanged.
        this.mPolygons = otherTerritory.mPolygons;
    }

    // Cutout polygons subtract from the count of containing polygons.
    public final boolean contains(LatLng latLng) {
        // Example: a point inside one outer polygon and one cutout gives 1 - 1 = 0, so false. A
        // point inside two outer polygons and one cutout gives 1, so true. A point in no polygon,
        // or an empty set, gives false.
        int result = 0;
        for (Polygon polygon : mPolygons) {
            if (polygon.contains(latLng)) {
                result += polygon.isCutout() ? -1 : 1;
            }
        }
        return result > 0;
    }

    @Override
    public final Integer getModelId() {
        return mId;
    }
}
