/*
 * Item panel that fills its whole bounds with a fixed colour before painting its items on top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ShadedPanel extends ItemPanel {
	public final void paintContent(Graphics graphics) {
		graphics.setColor(12105912);
		graphics.fillRect(this.posX, this.posY, this.width, this.height);
		super.paintContent(graphics);
	}
}
