// Stand-in for the Maps SDK's CameraUpdateFactory. Not the real library.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                CameraPosition current = map.getCameraPosition();
                return new CameraPosition(target, zoom, current.tilt, current.bearing);
            }
        };
    }

    /** Centres the bounds and picks the largest zoom at which they fit inside the padded view. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                // Before layout, the view size here falls back to the screen size, while the real
                // SDK throws IllegalStateException for this update until the map view has been
                // laid out.
                int[] size = map.paddedSize();
                double width = Math.max(1, size[0] - 2 * padding);
                double height = Math.max(1, size[1] - 2 * padding);
                double dx = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
                if (dx < 0) {
                    dx += 1.0;
                }
                double dy = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);
                double tileSize = Projection.TILE_DP * map.density();
                double zoomX = dx > 0 ? log2(width / (tileSize * dx)) : GoogleMap.MAX_ZOOM;
                double zoomY = dy > 0 ? log2(height / (tileSize * dy)) : GoogleMap.MAX_ZOOM;
                float zoom = (float) Math.min(zoomX, zoomY);
                double centerY = (Projection.worldY(bounds.southwest.latitude) + Projection.worldY(bounds.northeast.latitude)) / 2;
                LatLng center = new LatLng(Projection.latitude(centerY), bounds.getCenter().longitude);
                return new CameraPosition(center, zoom, 0, 0);
            }
        };
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
