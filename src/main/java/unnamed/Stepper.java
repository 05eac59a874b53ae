package unnamed;

import engine.base.GameCanvas;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class Stepper extends ItemPanel {
	protected final void handleInput() {
		if (listener != null) {
			listener.onInput();
		}

		int code = GameCanvas.pressedCode;
		// When set, the action code is used in place of the raw key code.
		if (useActionCode) {
			code = GameCanvas.actionCode;
		}

		// LEFT and RIGHT decrease and increase the value; there is no range check on it.
		if ((code == Canvas.LEFT || code == Canvas.RIGHT)) {
			if (code == Canvas.LEFT) {
				value--;
			} else {
				value++;
			}

			refresh();
			changeListener.handleEvent(this, value);
		}
	}

	public final void paint(Graphics g) {
		g.setColor(12105912);
		g.fillRect(posX, posY, width, height);
		super.paint(g);
	}
}
