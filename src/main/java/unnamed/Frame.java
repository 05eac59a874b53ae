package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The game's image: a loaded resource or a mutable image to draw into.
 */
public final class Frame {
	final Image image;

	private Frame(Image image) {
		this.image = image;
	}

	/**
	 * A missing or broken image throws an unchecked exception, which the loaders catch.
	 */
	public static Frame load(String path) {
		try {
			return new Frame(Image.createImage(path));
		} catch (IOException e) {
			// The message is the failing path; the IOException itself is not passed on.
			throw new RuntimeException(path);
		}
	}

	public static Frame create(int w, int h) {
		// A blank mutable image, which getGraphics can draw into.
		return new Frame(Image.createImage(w, h));
	}

	public final int getWidth() {
		return this.image.getWidth();
	}

	public final int getHeight() {
		return this.image.getHeight();
	}

	public final Graphics2 getGraphics() {
		// Each call wraps a new Graphics2, so alpha and blend mode never carry over between calls.
		return new Graphics2(this.image.getGraphics());
	}
}
