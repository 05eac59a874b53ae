/*
 * Label that paints a band across the full width of its parent screen at its own y and height,
 * then draws its text at a fixed x, centred vertically.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class SidebarLabel extends Label {
	private TitledScreen parentScreen;
	private final int textX;

	SidebarLabel(TitledScreen parent, String label, int textX) {
		super(3749173, label);
		this.parentScreen = parent;
		this.textX = textX;
	}

	public final void paintContent(Graphics graphics) {
		this.drawLabel(graphics);
	}

	public final void drawLabel(Graphics graphics) {
		graphics.setColor(12105912);
		// The band starts at x 0 and spans the parent's areaWidth, ignoring this label's posX and
		// width.
		graphics.fillRect(0, this.posY, this.parentScreen.areaWidth, this.height);
		graphics.setColor(3749173);
		// The text is centred vertically, e.g. height 20 with a 12 px font gives posY + 4.
		int spare = this.height - graphics.getFont().getHeight();
		graphics.drawString(this.text, this.textX,
				this.posY + (spare >> 1), 20);
	}
}
