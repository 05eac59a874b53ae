/*
 * Label drawn in a fixed colour, left-anchored at posX + padding (10) and centred vertically in
 * its height.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class RightAlignedLabel extends Label {
	private final int padding;

	RightAlignedLabel(String text, Font font, int unused) {
		super(0, text, font);
		this.padding = 10;
	}

	public final void paintContent(Graphics graphics) {
		this.drawLabel(graphics);
	}

	public final void drawLabel(Graphics graphics) {
		graphics.setColor(3749173);
		int textX = this.posX;
		textX += this.padding;
		// The leftover height is halved for the top offset, e.g. height 24 with a 14 px font gives
		// 10, so the text starts at posY + 5.
		int spare = this.height - graphics.getFont().getHeight();
		graphics.drawString(this.text, textX,
				this.posY + (spare >> 1), 20);
	}
}
