/*
 * Draws a text item; when it holds focus, a filled bar goes behind the text first, in a color that
 * depends on whether a press is active.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class MenuItem extends Label {
	MenuItem(String text, Font font) {
		super(0, text, font);
	}

	public final void paintContent(Graphics g) {
		if (Focus.current() == this) {
			if (Focus.pressed) {
				g.setColor(4158986);
			} else {
				g.setColor(16777215);
			}

			g.fillRect(posX - 1 - 1, posY + 1, width + 2 + 2, height - 1);
		}

		g.setColor(0);
		// The text is centred vertically in the item: height 20 with a 14-pixel font puts it 3
		// pixels down.
		g.drawString(text, posX, posY + (height - g.getFont().getHeight() >> 1), 20);
	}
}
