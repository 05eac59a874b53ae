package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image inline in a Menu line; a null image takes no room and paints nothing.
 */
public class BitmapItem extends Label {
	public Image image;

	public BitmapItem(int color, Image image) {
		this.color = color;
		this.image = image;
		if (image != null) {
			this.width = image.getWidth();
			this.height = image.getHeight();
		}
	}

	public void paintContent(Graphics g) {
		if (this.image != null) {
			// Anchor 20 is TOP | LEFT, so posX and posY are the image's top-left corner.
			g.drawImage(this.image, this.posX, this.posY, 20);
		}
	}
}
