/*
 * Click handler that calls navigateToCar on the captured CardWidgetLocation for every click, no
 * matter which view was clicked.
 */
package app.cardview;

import android.view.View;

final class LocationClickListener implements View.OnClickListener {
    private final CardWidgetLocation location;

    private LocationClickListener(CardWidgetLocation location) {
        this.location = location;
    }

    public static View.OnClickListener create(CardWidgetLocation location) {
        return new LocationClickListener(location);
    }

    @Override public final void onClick(View v) {
        this.location.navigateToCar();
    }
}
