/*
 * Fills the widget's four view fields from the source view by id and nulls them on unbind;
 * findRequiredView throws when an id is missing from the layout.
 */
package app.map;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class MapWidgetSearchNavigation_ViewBinding implements Unbinder {
    private MapWidgetSearchNavigation target;

    public MapWidgetSearchNavigation_ViewBinding(MapWidgetSearchNavigation target,
                                                 View source) {
        this.target = target;

        // The description strings only label the field in the error raised for a missing view.
        target.navButtonBackground = Utils.findRequiredView(source, R.id.nav_button_background, "field 'navButtonBackground'");
        target.navButtonLocate = Utils.findRequiredView(source, R.id.nav_button_locate, "field 'navButtonLocate'");
        target.navButtonNearby = Utils.findRequiredView(source, R.id.nav_button_nearby, "field 'navButtonNearby'");
        target.divider = Utils.findRequiredView(source, R.id.nav_divider, "field 'divider'");
    }

    @Override
    public void unbind() {
        MapWidgetSearchNavigation target = this.target;
        // The target reference is cleared below, so a second unbind throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navButtonBackground = null;
        target.navButtonLocate = null;
        target.navButtonNearby = null;
        target.divider = null;
    }
}
