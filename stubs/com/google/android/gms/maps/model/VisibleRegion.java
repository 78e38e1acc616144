// Stand-in for the Maps SDK's VisibleRegion (the bounds part). Not the real library.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    /**
     * Only the bounds are kept; the real corner-point fields are absent.
     */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
