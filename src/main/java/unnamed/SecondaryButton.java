/*
 * List row that fills its background with a fixed colour and then paints as a normal row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class SecondaryButton extends ListRow {
	SecondaryButton(int y, int width) {
		super(y, width);
	}

	public final void paint(Graphics graphics) {
		this.fillBackground(graphics, 15527148);
		super.paint(graphics);
	}
}
