/*
 * Draws a filled box with its text centred. Normally the box is pale with accent text; when
 * focused it is accent (darker while Focus.pressed) with white text. A disabled button uses grey
 * text.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A button: pale box with accent text, accent box with white text when selected. enabled: it may
 * be chosen.
 */
public class MenuButton extends Label {
	public boolean enabled = true;

	public MenuButton() {
	}

	public MenuButton(String text, Font font) {
		super(4158986, text, font);
		// The Label constructor measured the text; this adds 6 pixels each side and 3 above and
		// below.
		this.width += 12;
		this.height += 6;
	}

	public static MenuButton create(String text, Font font) {
		return new MenuButton(text, font);
	}

	public void paintContent(Graphics g) {
		g.setColor(14013909);
		g.fillRect(this.posX, this.posY, this.width, this.height);
		drawText(g, this.enabled ? 4158986 : 10066329);
	}

	public void paintFocused(Graphics g) {
		g.setColor(Focus.pressed ? 0x2A5006 : 4158986);
		g.fillRect(this.posX, this.posY, this.width, this.height);
		drawText(g, this.enabled ? 16777215 : 13158600);
	}

	private void drawText(Graphics g, int rgb) {
		if (this.font != null) {
			g.setFont(this.font);
		}
		g.setColor(rgb);
		GraphicsUtil.drawCenteredText(g, this.text, this.posX + (this.width >> 1), this.posY + (this.height >> 1));
	}
}
