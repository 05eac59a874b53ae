package unnamed;

final class Actor2 {
	/**
	 * The stats array always has four slots.
	 */
	Actor2(GameCanvas g) {
		game = g;
		stats = new int[4];
	}

	int state;
	int posX;
	int posY;
	int frame;
	int speed;
	int timer;
	int energy;
	int[] stats;
	int dir;
	int pad;
	final GameCanvas game;
}
