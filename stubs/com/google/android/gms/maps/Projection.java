// Stand-in for the Maps SDK's Projection: Web Mercator screen mapping of one camera state
// (target, zoom, view size, padding). Bearing and tilt are not drawn. Not the real library.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Places a point by scaling its 0..1 Mercator world coordinates by 256 × density × 2^zoom pixels
 * and shifting so the target lands at the centre of the padded area; padding is read as left, top,
 * right, bottom, so width 1080 with right padding 200 centres x at 440.
 */
public final class Projection {
    static final double TILE_DP = 256.0;

    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final double screenCenterX;
    private final double screenCenterY;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, float density, int width, int height, int[] padding) {
        this.worldSize = TILE_DP * density * Math.pow(2, zoom);
        this.centerX = worldX(target.longitude) * worldSize;
        this.centerY = worldY(target.latitude) * worldSize;
        this.width = width;
        this.height = height;
        this.screenCenterX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        this.screenCenterY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
    }

    /** Longitude to the 0..1 world x. */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude to the 0..1 world y (0 at the top). */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }

    public Point toScreenLocation(LatLng location) {
        double x = worldX(location.longitude) * worldSize - centerX + screenCenterX;
        double y = worldY(location.latitude) * worldSize - centerY + screenCenterY;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = (point.x - screenCenterX + centerX) / worldSize;
        double y = (point.y - screenCenterY + centerY) / worldSize;
        return new LatLng(latitude(y), x * 360.0 - 180.0);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng southwest = fromScreenLocation(new Point(0, height));
        LatLng northeast = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }
}
