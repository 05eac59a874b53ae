package unnamed;

/**
 * The game's root screen: builds the game, sets it up once and passes the frame loop's calls on.
 */
public final class RootScreen {
	/**
	 * Every call is passed to this one GameCanvas.
	 */
	private final GameListener game;

	public RootScreen(Main midlet) {
		this.game = new GameCanvas(midlet);
		// setup runs once, in the constructor, before the first update or paint.
		this.game.setup();
	}

	public final void update() {
		this.game.update();
	}

	public final void paint(Graphics2 g) {
		this.game.paint(g);
	}

	public final void pauseGame() {
		this.game.pauseGame();
	}

	public final void resumeGame() {
		this.game.resumeGame();
	}
}
