/*
 * At construction it sets the GameState flags, makes a new GameState the canvas screen, publishes
 * itself, and only then starts the canvas frame loop, so the first frame already has a screen.
 */
package unnamed;

import engine.base.GameCanvas;
import engine.base.MyMidlet;

public class MainMidlet extends MyMidlet {
	private GameState gameState;

	public MainMidlet() {
		GameState.debug = false;
		GameState.started = true;

		this.gameState = new GameState();
		GameCanvas.setCurrentScreen(gameState);
		GameState.midlet = this;

		new Thread(this.canvas).start();
	}

}
