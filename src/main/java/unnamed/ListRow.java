package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A row of an icon and a text block; the row is as high as the larger of the two.
 */
public class ListRow extends Label {
	public boolean highlighted;
	public Menu textBlock;
	public Image icon;
	/**
	 * padding is kept on all four sides of the row; gap is the space between the icon and the
	 * text.
	 */
	private int padding = 3;
	private int gap = 4;

	public ListRow() {
	}

	public ListRow(int y, int width) {
		this.posY = y;
		this.width = width;
	}

	public void setIcon(Image icon) {
		this.icon = icon;
	}

	/**
	 * Called before the block is filled (its width feeds the wrapping) and after (the row fits it).
	 */
	public void setTextBlock(Menu block) {
		this.textBlock = block;
		int left = textLeft();
		// The text runs to padding short of the row's right edge; its height is the block's
		// content height at this moment.
		block.setBounds(left, this.posY + this.padding, this.posX + this.width - left - this.padding, block.itemHeight);
		int iconHeight = this.icon == null ? 0 : this.icon.getHeight();
		// A 16 px icon beside a 30 px block gives 30 + 3 + 3 = 36.
		this.height = Math.max(iconHeight, block.height) + this.padding + this.padding;
	}

	private int textLeft() {
		return this.posX + this.padding + (this.icon == null ? 0 : this.icon.getWidth() + this.gap);
	}

	public void fillBackground(Graphics g, int rgb) {
		g.setColor(rgb);
		g.fillRect(this.posX, this.posY, this.width, this.height);
	}

	public void paintFocused(Graphics g) {
		if (this.highlighted) {
			fillBackground(g, 13624254);
		}
		paintContent(g);
	}

	public void paintContent(Graphics g) {
		if (this.icon != null) {
			g.drawImage(this.icon, this.posX + this.padding, this.posY + this.padding, 20);
		}
		if (this.textBlock != null) {
			// Set from the row on every paint, so a row the list has moved still draws its text in
			// place.
			this.textBlock.posX = textLeft();
			this.textBlock.drawY = this.posY + this.padding;
			this.textBlock.paint(g);
		}
	}
}
