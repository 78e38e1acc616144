/*
 * Looks up MapFragment's three view fields in the inflated layout and sets them to null again on
 * unbind.
 */
package app.map;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.sacoora.app.R;

@SuppressWarnings("unused")
public class MapFragment_ViewBinding implements Unbinder {
    private MapFragment target;

    public MapFragment_ViewBinding(MapFragment target, View source) {
        this.target = target;

        // Each required lookup fails if the id is missing from the layout, and the typed lookups
        // also fail if the view has the wrong type.
        target.touchDetectionView = Utils.findRequiredView(source, R.id.touch_detection_view, "field 'touchDetectionView'");
        target.searchNavigation = Utils.findRequiredViewAsType(source, R.id.search_navigation, "field 'searchNavigation'", MapWidgetSearchNavigation.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    }

    @Override
    public void unbind() {
        MapFragment target = this.target;
        // A second unbind throws, which is why MapFragment sets its unbinder to null after the
        // first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // target is cleared before the fields, so any later call hits the guard.
        this.target = null;

        target.touchDetectionView = null;
        target.searchNavigation = null;
        target.mapView = null;
    }
}
