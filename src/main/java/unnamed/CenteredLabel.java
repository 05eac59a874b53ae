/*
 * Label drawn in a fixed colour at x = padding (10), not at posX, and centred vertically in its
 * height.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class CenteredLabel extends Label {
	private final int padding;

	CenteredLabel(String text, Font font, int unused) {
		super(0, text, font);
		this.padding = 10;
	}

	public final void paintContent(Graphics graphics) {
		this.drawLabel(graphics);
	}

	public final void drawLabel(Graphics graphics) {
		graphics.setColor(3749173);
		int textX = this.padding;
		// The leftover height is split evenly. For example, height 30 with a 16 px font gives 14,
		// so the text starts at posY + 7. Anchor 20 is TOP|LEFT.
		int spare = this.height - graphics.getFont().getHeight();
		graphics.drawString(this.text, textX,
				this.posY + (spare >> 1), 20);
	}
}
