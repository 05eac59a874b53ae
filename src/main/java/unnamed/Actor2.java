package unnamed;

final class Actor2 {
	/**
	 * The box array always has four slots.
	 */
	Actor2(GameCanvas g) {
		game = g;
		box = new int[4];
	}

	int state;
	int posX;
	int posY;
	int itemType;
	int vy;
	int timer;
	int points;
	int[] box;
	int animTick;
	int animated;
	final GameCanvas game;
}
