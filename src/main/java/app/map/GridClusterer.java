/*
 * Groups markers into screen-space grid cells and turns each occupied cell into one marker. Each
 * marker is projected to screen pixels relative to an origin taken from the first marker placed.
 * Cells are then probed in a spiral around that position until one is empty or its first marker
 * accepts the newcomer both ways. Afterwards every non-empty cell yields either its single marker
 * or a ClusterMarker.
 */
package app.map;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import app.di.AppModule;

import com.google.android.gms.maps.model.LatLng;
import com.sacoora.app.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public final class GridClusterer extends MarkerManager {
    @Inject protected Context context;

	private SparseArray<MarkerCell> cells;
	/**
	 * Set from the first marker ever placed and kept on later calls, because clusterMarkers resets
	 * only cells.
	 */
	private Point origin;
	final int cellWidth;
	final int cellHeight;

    public GridClusterer() {
        AppModule.getComponent().inject(this);

        // Resource sizes are in dp and are scaled by density; for example 40 at density 2 gives 80
        // pixels.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // Cell size, in pixels
        cellWidth = (int) (context.getResources().getInteger(R.integer.config_map_marker_cell_width) * displayMetrics.density);
        cellHeight = (int) (context.getResources().getInteger(R.integer.config_map_marker_cell_height) * displayMetrics.density);

        // The overstep threshold is parsed but its value is not used.
        Float.valueOf(context.getResources().getString(R.string.config_map_marker_overstep_threshold)).floatValue();
    }

	private void addToCell(MapMarker marker, com.google.android.gms.maps.GoogleMap map, SparseArray<MarkerCell> cells) {
		final LatLng position = marker.getLocation();

		if (origin == null)
			origin = map.getProjection().toScreenLocation(position);

		final GridPosition gridPosition = new GridPosition(this, map, position, origin);

		final SpiralIterator spiralIterator = new SpiralIterator(gridPosition);

		// At most 256 cells are tried; a marker accepted by none of them is not added to any cell
		// and so is not shown.
		for (int depth=0; depth < 256; ++depth) {
			final GridPosition spiralPosition = spiralIterator.next();
			// Packs grid x and y into one int by offsetting both by 50 and scaling y by 1000: (3,
			// -2) gives 53 + 48 * 1000 = 48053.
			final int key = spiralPosition.x + 50 + (spiralPosition.y + 50) * 1000;

			MarkerCell cell = cells.get(key);

			if (cell == null) {
				cell = new MarkerCell(spiralPosition);
				cells.put(key, cell);
			}

			// An empty cell takes any marker; an occupied one takes it only if it and the cell's
			// first marker each agree to cluster.
			boolean join = cell.isEmpty();

			if (!join) {
				MapMarker markerRepresentative = cell.firstMarker();
				join = marker.shouldClusterWith(markerRepresentative);
				join = join && markerRepresentative.shouldClusterWith(marker);
			}

			if (join) {
				cell.addMarker(marker);
				cell.available = false;

				return;
			}
		}
	}

	@Override
	protected final List<MapMarker> clusterMarkers(
			List<MapMarker> markers,
			com.google.android.gms.maps.GoogleMap map
	) {
		// A fresh set of cells on each call, so grouping never carries over between refreshes.
		cells = new SparseArray<>();

		for (MapMarker marker : markers)
			addToCell(marker, map, cells);

		final List<MapMarker> processedMarkers = new ArrayList<>(cells.size());

		for (int cellIndex=0; cellIndex < cells.size(); ++cellIndex) {
			// SparseArray iterates in ascending key order, which fixes the order of the returned
			// markers.
			final MarkerCell markerCell = cells.get(cells.keyAt(cellIndex));
			final MapMarker groupMarker = markerCell.getCluster(map);

			if (groupMarker != null)
				processedMarkers.add(groupMarker);
		}

		return processedMarkers;
	}
}
