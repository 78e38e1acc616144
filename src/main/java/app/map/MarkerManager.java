/*
 * Keeps the markers on the map and reconciles them with a fresh list on each refresh. refresh gets
 * new markers from the list provider and passes them through clusterMarkers, which returns them
 * unchanged here and is overridden by GridClusterer. Each current marker is then matched by
 * equals: a match hands its appearance to the new marker, and a marker with no match stays so it
 * can fade. animateStep then steps fades on the main looper and removes markers once they are
 * pending deletion.
 */
package app.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MarkerManager {
	private List<MapMarker> markers = new ArrayList<>();
	private MarkerListProvider listProvider;
	private Handler handler = new Handler(Looper.getMainLooper());

	final synchronized void animateStep() {
		// Walks backwards so removing an entry by index does not skip the next one.
		for (int markerCursor = markers.size() - 1; markerCursor >= 0; --markerCursor) {
			boolean scheduleNext = false;
			MapMarker marker = markers.get(markerCursor);

			switch (marker.getAppearanceProgressState()) {
				case APPEARING:
					// A step of 1/30 every 33 ms takes roughly one second to go from none to full.
					marker.advanceAppearance(0.0333f); // increment by 1/30
					scheduleNext = true;
				break;
				case DISAPPEARING:
					marker.reduceAppearance(0.0333f);
					scheduleNext = true;
				break;
				case PENDING_DELETION:
					markers.remove(markerCursor);
					marker.removeFromMap();
					break;
			}

			if (scheduleNext) {
				// Clearing pending callbacks first leaves at most one queued step, however many
				// markers are still fading.
				handler.removeCallbacksAndMessages(null);

				handler.postDelayed(
						new Runnable() {
							@Override
							public final void run() {
								animateStep();
							}
						},
						33);
			}
		}
	}

	protected List<MapMarker> clusterMarkers(List<MapMarker> markers, com.google.android.gms.maps.GoogleMap map) {
		return markers;
	}

	public final void setListProvider(MarkerListProvider listProvider) {
		this.listProvider = listProvider;
	}

	public final synchronized void refresh(com.google.android.gms.maps.GoogleMap map) {
		ArrayList<MapMarker> newMarkers = new ArrayList<>();

		if (listProvider != null)
			listProvider.onMarkersRequested(newMarkers);

		List<MapMarker> processedMarkers = clusterMarkers(newMarkers, map);

		for (MapMarker currentMarker : markers) {
			// indexOf compares with equals, so a freshly built marker can match one already on the
			// map.
			int newMarkerIndex = processedMarkers.indexOf(currentMarker);

			if (newMarkerIndex < 0) {
				// A vanished marker is kept in the new list and given reduceAppearance with a zero
				// step; animateStep removes it only once its state is PENDING_DELETION.
				processedMarkers.add(currentMarker);
				currentMarker.reduceAppearance(0);
			} else {
				MapMarker newMarker = processedMarkers.get(newMarkerIndex);
				// The new marker continues from the old marker's appearance instead of starting
				// over.
				newMarker.copyAppearanceFrom(currentMarker);
				newMarker.advanceAppearance(0);
			}
		}

		for (MapMarker newMarker : processedMarkers) {
			// Markers without a Google marker yet are added; others are updated in place.
			if (newMarker.getGoogleMarker() == null)
				newMarker.addToMap(map);
			else
				newMarker.updateOnMap();
		}

		markers = processedMarkers;
		animateStep();
	}

	public final boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
		MapMarker clickedMapMarker = null;

		for (MapMarker mapMarker : markers) {
			if (mapMarker.getGoogleMarker() != null) {
				// Matches by the Google marker; returning false when nothing matches lets the map
				// handle the click itself.
				if (mapMarker.getGoogleMarker().equals(marker)) {
					clickedMapMarker = mapMarker;
				}
			}
		}

		if (clickedMapMarker != null) {
			clickedMapMarker.onClick();
			return true;
		}

		return false;
	}
}
