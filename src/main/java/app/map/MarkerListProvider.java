/*
 * Callback through which MarkerManager asks for the markers to show; the implementer appends them
 * to the list it is given.
 */
package app.map;

import java.util.List;

public interface MarkerListProvider {
	void onMarkersRequested(List<MapMarker> newList);
}
