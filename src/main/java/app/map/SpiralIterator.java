/*
 * Yields grid positions, starting at the given one and moving outward ring by ring. The first call
 * returns the start and the second steps by (0, -1). Later calls follow the offset table and grow
 * the ring after each full pass of six directions. Relative to the start, the first eight results
 * are (0,0), (0,-1), (-1,0), (0,1), (1,1), (1,0), (1,-1), (0,-2).
 */
package app.map;

public final class SpiralIterator {
	private GridPosition position;
	private int ring = 1;
	private int direction = 0;
	private int count = 0;
	private int step = 1;

	public SpiralIterator(GridPosition position) {
		this.position = position;
	}

	public final GridPosition next() {
		if (count != 0) {
			// Offsets for each step direction; the walk moves outward ring by ring.
			int directions[][] = new int[][] {
				{-1, 1}, { 1, 1}, { 1, 0},

				{0, -1}, { 0, -1}, { 0, -1},

				{-1, 0}, {-1, -1}
			};

			if (count == 1) {
				position = position.offset(directions[5][0], directions[5][1]);
			} else {
				int _direction = this.direction;

				// Direction 5 uses table entry 6 while steps remain in the run, then entry 7 to
				// step out toward the next ring.
				if (direction == 5) {
					if (step < ring) {
						_direction = 6;
					} else {
						_direction = 7;
					}
				}

				position = position.offset(directions[_direction][0], directions[_direction][1]);
				++step;

				if (step > ring) {
					step = 1;
					++direction;
				}
				// After six directions the walk starts over at direction 0 on a ring one larger,
				// so each run is one step longer.
				if (direction >= 6) {
					direction = 0;
					++ring;
				}
			}
		}

		++count;

		return position;
	}
}
