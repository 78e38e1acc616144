/*
 * Turns a directions JSON response into one flat list of map points and posts it on the event bus.
 * doInBackground parses the JSON, walks routes, legs and steps, and decodes each step's encoded
 * polyline into maps holding latitude and longitude as strings. onPostExecute runs on the main
 * thread, turns those strings back into LatLng values and posts a PathReceivedEvent. The event bus
 * is injected in the constructor, so every instance has it before execute is called.
 */
package app.map;

import android.os.AsyncTask;

import app.di.AppModule;

import timber.log.Timber;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public final class RouteParser extends AsyncTask<String, Object, List<List<HashMap<String,String>>>>{
    /**
     * Decodes the standard encoded polyline format. Each value is read in 5-bit chunks taken from
     * the char code minus 63, and a chunk of 0x20 or more means another chunk follows. A set low
     * bit marks a negative value, so result 5 becomes ~2 = -3. Values are deltas added to the
     * running lat and lng and then divided by 1E5, so a running total of 3850000 gives 38.5.
     */
    private static List<LatLng> decodePolyline(String encoded) {
        List<LatLng> poly = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        while(index < len){
            int b, shift = 0, result = 0;
            do{
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while(b >= 0x20);
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : result >> 1);
            lat += dlat;
            shift = 0;
            result = 0;
            do{
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while(b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : result >> 1);
            lng += dlng;
            LatLng p = new LatLng(
                (((double) lat / 1E5)),
                (((double) lng / 1E5)));
            poly.add(p);
        }
        return poly;
    }
    /**
     * A parse error is logged and the routes collected so far are returned, so the result may be
     * partial but is never null.
     */
    private List<List<HashMap<String, String>>> parseRoutes(JSONObject jObject) {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        JSONArray jRoutes;
        JSONArray jLegs;
        JSONArray jSteps;
        try {
            jRoutes = jObject.getJSONArray("routes");
            for(int i=0;i<jRoutes.length();i++){
                jLegs = ((JSONObject)jRoutes.get(i)).getJSONArray("legs");
                List<HashMap<String, String>> path = new ArrayList<>();
                for(int j=0;j<jLegs.length();j++){
                    jSteps = ((JSONObject)jLegs.get(j)).getJSONArray("steps");
                    for(int k=0;k<jSteps.length();k++){
                        String polyline = (String)((JSONObject)((JSONObject)jSteps.get(k)).get("polyline")).get("points");
                        List<LatLng> polylineCoord = decodePolyline(polyline);
                        for(int l=0;l<polylineCoord.size();l++){
                            HashMap<String, String> hm = new HashMap<>();
                            hm.put("lat", Double.toString(polylineCoord.get(l).latitude));
                            hm.put("lng", Double.toString(polylineCoord.get(l).longitude));
                            path.add(hm);
                        }
                    }
                    routes.add(path);
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return routes;
    }
    private List<List<HashMap<String, String>>> parseResponse(String... values) {
        JSONObject jObject;
        List<List<HashMap<String, String>>> routes;
        try {
            // A body that is not JSON, such as the empty string from a failed download, throws
            // here, and the method returns null.
            jObject = new JSONObject(values[0]);
            routes = parseRoutes(jObject);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
        return routes;
    }

    @Override
    protected final List<List<HashMap<String,String>>> doInBackground(String... values) {
        return parseResponse(values);
    }
    @Override
    protected final void onPostExecute(List<List<HashMap<String,String>>> routes) {
        ArrayList<LatLng> path = new ArrayList<>();
        // A null routes list from a failed parse skips the loop, and an event with an empty path
        // is still posted.
        for(int i=0;routes != null && i<routes.size();i++){
            List<HashMap<String,String>> subroutes = routes.get(i);
            for(int j=0;subroutes != null && j<subroutes.size();j++){
                HashMap<String,String> point = subroutes.get(j);
                double latitude = Double.parseDouble(point.get("lat"));
                double longitude = Double.parseDouble(point.get("lng"));
                LatLng coordinates = new LatLng(latitude, longitude);
                path.add(coordinates);
            }
        }
        eventBus.post(new PathReceivedEvent(path));
    }
    @Inject protected EventBus eventBus;

    public RouteParser() {
        AppModule.getComponent().inject(this);
    }
}
