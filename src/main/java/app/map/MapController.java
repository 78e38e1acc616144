/*
 * Binds a GoogleMap to marker management and to the event bus. The constructor routes map marker
 * clicks to a GridClusterer and registers itself as that clusterer's list provider. Each refresh
 * re-clusters and redraws markers, then prunes graphics. A ResourcesLoadedEvent from the bus
 * triggers such a refresh, and onMarkersRequested supplies CarMarkers for cars near the visible
 * area.
 */
package app.map;

import app.di.AppModule;
import app.global.CarManager;
import app.model.Car;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.ThreadMode;

public final class MapController implements MarkerListProvider {
    @Inject protected MapMarkerGraphicProvider graphicProvider;
    @Inject protected org.greenrobot.eventbus.EventBus eventBus;
    @Inject protected CarManager carManager;

	private final com.google.android.gms.maps.GoogleMap map;
	MarkerManager markerManager = new GridClusterer();

	public MapController(com.google.android.gms.maps.GoogleMap newMap) {
		AppModule.getComponent().inject(this);
		map = newMap;
		// A null adapter makes the map use its default info window.
		map.setInfoWindowAdapter(null);
		map.setOnMarkerClickListener((com.google.android.gms.maps.model.Marker marker) -> markerManager.onMarkerClick(marker));
		// Registration comes after injection, since eventBus is null until inject runs.
		eventBus.register(MapController.this);
		markerManager.setListProvider(this);
	}

	public final void refresh() {
		markerManager.refresh(map);
		graphicProvider.pruneGraphics();
	}

	@Override
	protected final void finalize() throws Throwable {
		eventBus.unregister(this);

		if (this.map != null)
			this.map.setOnMarkerClickListener(null);

		super.finalize();
	}

	/**
	 * Registered with the bus in the constructor and unregistered when its map fragment is
	 * destroyed.
	 */
	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEventResourcesFinishedLoading(ResourcesLoadedEvent event) {
		// Refresh once resources have finished loading.
		refresh();
	}

	@Override
	public final void onMarkersRequested(List<MapMarker> newList) {
		for (Car car : carManager.getCars()) {
			LatLng position = car.getPosition();

			// The visible region is read from the map's current projection, so the area follows
			// the camera at refresh time.
			LatLngBounds bounds = this.map.getProjection().getVisibleRegion().latLngBounds;
			LatLng center = bounds.getCenter();

			// Area around the center, 1.5 times the size of the visible region.
			final Double deltaRadius = 1.5;

			// Stores the half-extent of the visible region, scaled by 1.5, in a LatLng; a view
			// 0.02 degrees tall gives 0.015, so the box is 0.03 degrees tall.
			LatLng mapNE = new LatLng(Math.abs(bounds.northeast.latitude - center.latitude) * deltaRadius, Math.abs(bounds.northeast.longitude - center.longitude) * deltaRadius);

			LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
			boundsBuilder.include(new LatLng(center.latitude - mapNE.latitude, center.longitude - mapNE.longitude));
			boundsBuilder.include(new LatLng(center.latitude + mapNE.latitude, center.longitude + mapNE.longitude));

			LatLngBounds carProximityBounds = boundsBuilder.build();

			if (carProximityBounds.contains(position)) {
				newList.add(new CarMarker(car));
			}
		}
	}
}
