package unnamed;

/**
 * One particle of GameCanvas.objectPool: x in world pixels, y in 8.8 fixed point. It plays row
 * anim of cacheB (ended by -1) on image slot imageIndex, loops more times, then frees itself.
 */
final class ActorState {
	final GameCanvas owner;
	int active;
	int x, y, vx, vy;
	int kind, delay, anim, frame, frameStep, loops, flip, imageIndex;

	ActorState(GameCanvas owner) {
		this.owner = owner;
	}

	final void reset() {
		active = 0;
		x = y = vx = vy = 0;
		kind = delay = anim = frame = frameStep = loops = flip = 0;
	}

	/**
	 * Kind picks the row of cacheB, all on expload.png (slot 7). Kinds 6 to 8 are debris thrown up
	 * at a random speed, looping until they fall out of the view; the others play once.
	 */
	final void start(int x, int y, int kind, int delay) {
		reset();
		active = 1;
		this.x = x;
		// y is kept in 8.8 fixed point: a y of 10 is stored as 2560.
		this.y = y << 8;
		this.kind = kind;
		this.delay = delay;
		anim = kind;
		imageIndex = 7;
		if (kind >= 6 && kind <= 8) {
			// nextInt() may be negative, so the sideways speed is anything from -2 to 2.
			vx = GameCanvas.random.nextInt() % 3;
			// From -1024 to -1535, that is 4 to about 6 pixels a frame upward in 8.8.
			vy = -1024 - (GameCanvas.random.nextInt() & 511);
			flip = GameCanvas.random.nextInt() & 1;
			loops = 30;
		}
	}
}
