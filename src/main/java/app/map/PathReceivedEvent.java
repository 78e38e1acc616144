package app.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Route points for the drawn path. An empty list makes RoutePathController request again, once.
 */
public final class PathReceivedEvent {
    public PathReceivedEvent(List<LatLng> points) {
        this.points = points;
    }
    public final List<LatLng> points;
}
