package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's drawing surface over an lcdui Graphics. clipTo sets the clip (the outline is
 * drawOutlineRect), setOrigin sets the origin, and between beginBlend and endBlend fillRect covers
 * what is below with the colour at the alpha of setAlpha.
 */
public final class Graphics2 {
	private final Graphics g;
	private int alpha = 255;
	private boolean blending;

	Graphics2(Graphics g) {
		this.g = g;
	}

	/**
	 * Font 0 is the only one.
	 */
	static Font font(int id) {
		// The id is ignored; every id gives the default font.
		return Font.getDefaultFont();
	}

	public static int stringWidth(int font, String s) {
		return font(font).stringWidth(s);
	}

	/**
	 * The height of a full-width character, which the screens use as their line height.
	 */
	public static int charWidth(int font) {
		return font(font).getHeight();
	}

	public final void setFont(int id) {
		this.g.setFont(font(id));
	}

	public final int getFontHeight() {
		return this.g.getFont().getHeight();
	}

	public final int stringWidth(String s) {
		return this.g.getFont().stringWidth(s);
	}

	public final void setColor(int rgb) {
		this.g.setColor(rgb);
	}

	public final void setColor(int r, int gr, int b) {
		this.g.setColor(r, gr, b);
	}

	public final void drawString(String s, int x, int y, int anchor) {
		this.g.drawString(s, x, y, anchor);
	}

	public final void drawImage(Frame image, int x, int y, int anchor) {
		this.g.drawImage(image.image, x, y, anchor);
	}

	public final void drawRegion(Frame image, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
		this.g.drawRegion(image.image, sx, sy, w, h, transform, x, y, anchor);
	}

	public final void drawLine(int x1, int y1, int x2, int y2) {
		this.g.drawLine(x1, y1, x2, y2);
	}

	public final void fillArc(int x, int y, int w, int h, int start, int arc) {
		this.g.fillArc(x, y, w, h, start, arc);
	}

	public final void fillRect(int x, int y, int w, int h) {
		// Outside a blend the fill is opaque, whatever setAlpha set.
		if (!this.blending) {
			this.g.fillRect(x, y, w, h);
			return;
		}
		// Also keeps an empty or negative size from making a row array.
		if (w <= 0 || h <= 0) {
			return;
		}
		int[] row = new int[w];
		// alpha is taken as 0 to 255; only its low 8 bits survive the shift. Alpha 128 over colour
		// 0xFF0000 gives 0x80FF0000.
		int argb = this.alpha << 24 | this.g.getColor() & 0xffffff;
		for (int i = 0; i < w; i++) {
			row[i] = argb;
		}
		// One row image, drawn h times down the rectangle.
		Image line = Image.createRGBImage(row, w, 1, true);
		for (int i = 0; i < h; i++) {
			this.g.drawImage(line, x, y + i, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Fills the rectangle with the two given corners, both included.
	 */
	public final void fillArea(int x1, int y1, int x2, int y2) {
		// fillArea(5, 5, 2, 8) fills x 2 to 5 and y 5 to 8: fillRect(2, 5, 4, 4).
		this.g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1);
	}

	public final void drawOutlineRect(int x, int y, int w, int h) {
		// As with lcdui drawRect, the outline covers w + 1 by h + 1 pixels.
		this.g.drawRect(x, y, w, h);
	}

	public final void clipTo(int x, int y, int w, int h) {
		// Replaces the clip rather than narrowing it.
		this.g.setClip(x, y, w, h);
	}

	public final void setClip(int x, int y, int w, int h) {
		this.g.setClip(x, y, w, h);
	}

	public final int getClipX() {
		return this.g.getClipX();
	}

	public final int getClipY() {
		return this.g.getClipY();
	}

	public final int getClipWidth() {
		return this.g.getClipWidth();
	}

	public final int getClipHeight() {
		return this.g.getClipHeight();
	}

	public final void setOrigin(int x, int y) {
		// Absolute: translates by the difference, so repeated calls do not add up.
		this.g.translate(x - this.g.getTranslateX(), y - this.g.getTranslateY());
	}

	public final void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public final void beginBlend() {
		this.blending = true;
	}

	public final void endBlend() {
		this.blending = false;
	}
}
