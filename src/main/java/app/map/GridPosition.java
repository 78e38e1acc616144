/*
 * Turns a geographic position into integer cell indices of a screen grid, using the map's current
 * projection and the clusterer's cell size.
 */
package app.map;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/**
 * A cell of the clusterer's screen grid: the marker's screen point, relative to the grid origin,
 * divided by the cell size. Immutable; offset gives a neighbouring cell.
 */
final class GridPosition {
	final int x;
	final int y;

	GridPosition(GridClusterer clusterer, com.google.android.gms.maps.GoogleMap map, LatLng position, Point origin) {
		Point point = map.getProjection().toScreenLocation(position);
		// Math.floor on a double keeps negative offsets right: a point 10 px left of the origin
		// with cellWidth 100 gives -0.1, floored to cell -1, where an int cast alone would give 0.
		x = (int) Math.floor((point.x - origin.x) / (double) clusterer.cellWidth);
		y = (int) Math.floor((point.y - origin.y) / (double) clusterer.cellHeight);
	}

	private GridPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Returns a new object; this one is left unchanged.
	 */
	final GridPosition offset(int dx, int dy) {
		return new GridPosition(x + dx, y + dy);
	}
}
