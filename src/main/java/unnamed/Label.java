package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A part of a community screen: text at posX, posY in its container's space. focused means it
 * takes keys; Focus.current() is the child being drawn as selected.
 */
public class Label {
	public int posX;
	public int posY;
	public int width;
	public int height;
	public String text;
	public Font font;
	public int color;
	public int index;
	/**
	 * Starts true; containers set it false on bars and text blocks that should not take keys at
	 * first.
	 */
	public boolean focused = true;
	public TitledScreen owner;
	public TitledScreen listener;
	public TitledScreen changeListener;

	public Label() {
	}

	public Label(String text) {
		this.text = text;
	}

	public Label(int color, String text) {
		this.color = color;
		this.text = text;
	}

	/**
	 * Measures the text so that Menu.addEntry keeps this size; without a font or text, width and
	 * height stay 0.
	 */
	public Label(int color, String text, Font font) {
		this.color = color;
		this.text = text;
		this.font = font;
		if (font != null && text != null) {
			this.width = font.stringWidth(text);
			this.height = font.getHeight();
		}
	}

	public void setBounds(int x, int y, int w, int h) {
		this.posX = x;
		this.posY = y;
		this.width = w;
		this.height = h;
	}

	public void update() {
	}

	public void refresh() {
	}

	public void onAction() {
	}

	public boolean canScrollUp() {
		return true;
	}

	public boolean canScrollDown() {
		return true;
	}

	public void paint(Graphics g) {
		// The container sets Focus.current() around each child's paint, so focus lives in the
		// drawing and not in the label.
		if (Focus.current() == this) {
			paintFocused(g);
		} else {
			paintIdle(g);
		}
	}

	public void paintIdle(Graphics g) {
		paintContent(g);
	}

	/**
	 * A text is drawn white on the accent colour; a label without text (a row) gets a pale band.
	 */
	public void paintFocused(Graphics g) {
		if (this.text == null) {
			g.setColor(13624254);
			g.fillRect(this.posX, this.posY, this.width, this.height);
			paintContent(g);
			return;
		}
		g.setColor(Focus.pressed ? 0x2A5006 : 4158986);
		// The band reaches 2 px beyond the text on each side.
		g.fillRect(this.posX - 2, this.posY, this.width + 4, this.height);
		// White is used only for this draw; the label's own colour is restored afterwards.
		int savedColor = this.color;
		this.color = 16777215;
		paintContent(g);
		this.color = savedColor;
	}

	public void paintContent(Graphics g) {
		if (this.text == null) {
			return;
		}
		if (this.font != null) {
			g.setFont(this.font);
		}
		g.setColor(this.color);
		// Anchor 20 is TOP | LEFT, so posX, posY is the text's top-left corner.
		g.drawString(this.text, this.posX, this.posY, 20);
	}
}
