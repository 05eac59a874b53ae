/*
 * Screen on top of the StateMachine: entering a state is passed to openState, and painting goes to
 * paintContent once a state exists.
 */
package engine.base;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen extends StateMachine {
	private static int marginSize = 10;
	/**
	 * Copied from the GameCanvas statics when the screen is built, so a later size change is not
	 * seen here.
	 */
	public int screenWidth = GameCanvas.width;
	public int screenHeight = GameCanvas.height;

	public BaseScreen() {
		// Rewrites the shared size text, e.g. width 240 and height 320 give "240  320".
		GameCanvas.sizeText = new StringBuffer(String.valueOf(this.screenWidth))
				.append("  ").append(this.screenHeight).toString();
	}

	public final void update() {
		super.update();
	}

	public final void enterState(int state) {
		openState(state);
	}

	public final void render(Graphics graphics) {
		if (this.currentState == -1) {
			System.out.println("  myscreen  尚未初始化  !!!!");
			return;
		}
		paintContent(graphics);
	}

	public abstract void openState(int state);

	public abstract void paintContent(Graphics graphics);
}
