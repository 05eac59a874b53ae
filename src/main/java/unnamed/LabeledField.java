/*
 * Labeled item that draws a suffix just right of its value box. The constructor shrinks the value
 * width by the suffix width plus 2, e.g. a 12 px suffix takes 14 px, so the whole item keeps the
 * given width.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class LabeledField extends LabeledItem {
	private String suffixText;

	public LabeledField(String label, String suffix, Font font, int width) {
		super(label, font, width);
		this.suffixText = suffix;
		this.valueWidth -= font.stringWidth(suffix) + 2;
	}

	public final void paintContent(Graphics graphics) {
		if (this.font != null) {
			graphics.setFont(this.font);
		}

		graphics.setColor(0);
		// The suffix sits 2 px after the end of the value box and is drawn before the item itself.
		graphics.drawString(this.suffixText, this.posX + this.valueX
				+ this.valueWidth + 2, this.posY + 3, 0);
		super.paintContent(graphics);
	}
}
