package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class SelectableLabel extends Label {
	SelectableLabel(String text, Font font) {
		super(0, text, font);
	}

	public final void paintContent(Graphics graphics) {
		// The highlight is drawn only for the focused label, and its colour depends on
		// Focus.pressed.
		if (Focus.current() == this) {
			if (Focus.pressed) {
				graphics.setColor(4158986);
			} else {
				graphics.setColor(16777215);
			}

			// The highlight reaches 2 px past each side of the text.
			graphics.fillRect(this.posX - 2, this.posY + 1, this.width + 2 + 2,
					this.height - 1);
		}

		graphics.setColor(0);
		graphics.drawString(this.text, this.posX, this.posY
				+ (this.height - graphics.getFont().getHeight() >> 1), 20);
	}
}
