// Stand-in for the Maps SDK's Polyline: keeps its points on the stand-in map. Not the real library.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private final List<LatLng> points;

    public Polyline(List<Polyline> owner, PolylineOptions options) {
        this.owner = owner;
        this.points = new ArrayList<>(options.getPoints());
    }

    /**
     * There is no setPoints here, unlike the real Polyline, so the points can't be replaced after
     * creation.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        owner.remove(this);
    }
}
