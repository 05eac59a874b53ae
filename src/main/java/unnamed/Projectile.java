package unnamed;

/**
 * One spawn record of a map (TileMap.spawns), filled by TileMap.loadMap. state: 0 waits for the
 * scroll position start, 1 repeats every period ticks until the scroll position limit, 2 is done.
 */
public final class Projectile {
	int state;
	int id;
	int start;
	int value;
	int mode;
	int limit;
	/** Repeats left after the first spawn; 0 repeats until limit. */
	int rate;
	int period;
	int counter;
	int option;
	int active;
	int pathLength;
	short[][] path = new short[10][6];

	/**
	 * Called after each spawn. Returns 1 when the record starts repeating, 2 when it is done: at
	 * once if its period is 0, else when its last repeat has been spawned.
	 */
	final int advance() {
		if (state == 0) {
			// A period of 0 or less means a single spawn.
			if (period <= 0) {
				state = 2;
				return 2;
			}
			state = 1;
			return 1;
		}
		// A rate of 0 never counts down here. For example, rate 3 gives three repeats after the
		// first spawn, and the third returns 2.
		if (state == 1 && rate > 0 && --rate == 0) {
			state = 2;
			return 2;
		}
		return 0;
	}
}
