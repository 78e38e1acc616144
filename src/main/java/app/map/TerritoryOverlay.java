/*
 * Draws the territories from LocationDataProvider onto a GoogleMap as polygons. redraw removes
 * every polygon added before, then runs a fill pass, inverted when the config flag is set, and
 * then an outline pass. Each pass builds one shared PolygonOptions, which may start as a
 * world-wide rectangle, and lets addTerritoryPolygons add holes to it or add separate polygons.
 * The shared options are added only if they have points. Every added polygon is kept in overlays
 * so the next redraw can remove it.
 */
package app.map;

import android.content.Context;

import app.di.AppModule;
import app.global.LocationDataProvider;
import app.model.Polygon;
import app.model.Territory;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.sacoora.app.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public final class TerritoryOverlay {
    /**
     * Fill styling uses zero stroke width so only the fill shows. Outline styling sets a 6-pixel
     * stroke and leaves the fill unset.
     */
    private void applyStyle(PolygonOptions options, boolean fill) {
        float strokeWidth;
        if (fill) {
            strokeWidth = 0;
            options.fillColor(context.getResources().getColor(R.color.map_overlay_fill));
        }
        else {
            strokeWidth = 6;
            options.strokeColor(context.getResources().getColor(R.color.map_overlay_contour));
        }
        options.strokeWidth(strokeWidth);
    }
    /**
     * Cutouts (flipped when invert is set) go into the shared options; every other polygon becomes
     * its own map polygon, tracked in overlays so redraw can take it down. Without invert, such a
     * polygon also takes its territory's cutouts inside it as holes, so they are left unfilled and
     * outlined.
     */
    private void addTerritoryPolygons(PolygonOptions options, boolean invert, boolean fill) {
        for(Territory territory : locationProvider.getTerritories()) {
            for(Polygon polygon : territory.getPolygons()) {
                // Orientation is normalized in place, so the provider's own Polygon objects stay
                // reversed afterwards.
                if (!polygon.isClockwise()) {
                    polygon.reverse();
                }
                boolean isCutout = polygon.isCutout();
                if (invert) {
                    isCutout = !isCutout;
                }
                if (isCutout) {
                    options.addHole(polygon.getCoordinates());
                }
                else {
                    PolygonOptions polyOptions = new PolygonOptions();
                    applyStyle(polyOptions, fill);
                    polyOptions.addAll(polygon.getCoordinates());
                    for (Polygon cutout : territory.getPolygons()) {
                        // Containment is judged from the cutout's first vertex only.
                        if (!invert && cutout.isCutout() && polygon.contains(cutout.getCoordinates().get(0))) {
                            polyOptions.addHole(cutout.getCoordinates());
                        }
                    }
                    overlays.add(map.addPolygon(polyOptions));
                }
            }
        }
    }
    private void addWorldOverlay(boolean invert, boolean fill) {
        PolygonOptions options = new PolygonOptions();
        applyStyle(options, fill);
        if (invert) {
            // The rectangle spans latitude -89 to 89 with a vertex every 60 degrees of longitude.
            // It starts at -179.999999 rather than -180, which is the same meridian as 180. With
            // invert, the territories' non-cutout polygons become holes in it, so the fill covers
            // everything outside them.
            ArrayList<LatLng> rect = new ArrayList<>(14);
            rect.add(new LatLng(-89, -179.999999));
            rect.add(new LatLng(-89, -120));
            rect.add(new LatLng(-89, -60));
            rect.add(new LatLng(-89, 0));
            rect.add(new LatLng(-89, 60));
            rect.add(new LatLng(-89, 120));
            rect.add(new LatLng(-89, 180));
            rect.add(new LatLng(89, 180));
            rect.add(new LatLng(89, 120));
            rect.add(new LatLng(89, 60));
            rect.add(new LatLng(89, 0));
            rect.add(new LatLng(89, -60));
            rect.add(new LatLng(89, -120));
            rect.add(new LatLng(89, -179.999999));
            options.addAll(rect);
        }
        addTerritoryPolygons(options, invert, fill);
        // Without invert the shared options get no points of their own, only holes, so nothing is
        // added for them in that case.
        if (options.getPoints().size() > 0) {
            overlays.add(map.addPolygon(options));
        }
    }
    public final void redraw() {
        for(com.google.android.gms.maps.model.Polygon overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
        if (context.getResources().getBoolean(R.bool.config_map_territory_invert_fill)) {
            addWorldOverlay(true, true);
        }
        else {
            addWorldOverlay(false, true);
        }
        addWorldOverlay(false, false);
    }

    private List<com.google.android.gms.maps.model.Polygon> overlays = new ArrayList<>();
    private GoogleMap map;
    public TerritoryOverlay(GoogleMap map) {
        AppModule.getComponent().inject(this);
        this.map = map;
    }

    @Inject protected Context context;
    @Inject protected LocationDataProvider locationProvider;
}
