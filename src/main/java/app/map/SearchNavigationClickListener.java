/*
 * Click listener, made only through the static factory, that forwards each click on its view to
 * the given navigation's postCameraRequest.
 */
package app.map;

import android.view.View;

final class SearchNavigationClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        navigation.postCameraRequest();
    }

    private SearchNavigationClickListener(MapWidgetSearchNavigation navigation) {
        this.navigation = navigation;
    }
    public static View.OnClickListener create(MapWidgetSearchNavigation navigation) {
        return new SearchNavigationClickListener(navigation);
    }

    private final MapWidgetSearchNavigation navigation;
}
