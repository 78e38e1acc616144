/*
 * Collects the markers that GridClusterer places in one grid cell. The first marker added is the
 * one GridClusterer checks against, and getCluster turns the cell into the single marker it shows.
 */
package app.map;

import java.util.ArrayList;

public final class MarkerCell {
	private ArrayList<MapMarker> markers = new ArrayList<>();
	/**
	 * GridClusterer sets this to false once a marker joins the cell.
	 */
	public boolean available;
	private GridPosition gridPosition;

	public MarkerCell(final GridPosition gridPosition) {
		this.gridPosition = gridPosition;
	}

	public final MapMarker getCluster(final com.google.android.gms.maps.GoogleMap map) {
		MapMarker groupMarker = null;
		final int markerCount = this.markers.size();

		if (markerCount == 0)
			return null;

		// A lone marker is returned as itself, while two or more are wrapped in a ClusterMarker
		// that is given this cell's list.
		if (markerCount == 1) {
			groupMarker = this.markers.get(0);
		} else if (this.markers != null && this.markers.size() != 0) {
			groupMarker = new ClusterMarker(this.markers);
		}

		if (groupMarker == null) {
			return null;
		}

		// Called on whichever marker is returned, single or cluster.
		groupMarker.clearOverridePosition();

		return groupMarker;
	}

	public final void addMarker(final MapMarker marker) {
		markers.add(marker);
	}

	public final boolean isEmpty() {
		return this.markers.size() == 0;
	}

	public final MapMarker firstMarker() {
		// Throws on an empty cell, so callers check isEmpty first.
		return this.markers.get(0);
	}
}
