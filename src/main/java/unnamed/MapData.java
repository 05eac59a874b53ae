package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Animation data SpriteAnimator plays (the intro, /ex/op.dat): one layer with one sequence.
 * File: image count, then per image its path (length byte, ASCII); frame count, then per frame
 * image index, ticks, x and y offset (little-endian shorts). imagePaths holds the paths;
 * a frame is {byte[]{image, ticks}, short[]{offX, offY}}.
 */
public final class MapData {
	Object[] imagePaths;
	Object[][] layers;

	/** The only caller passes null for both further arguments; they are not read. */
	public final void load(String path, Object unusedA, Object unusedB) {
		try {
			DataInputStream data = new DataInputStream(getClass().getResourceAsStream(path));
			// Counts are unsigned bytes, so there are at most 255 images and 255 frames.
			imagePaths = new Object[data.readUnsignedByte()];
			for (int i = 0; i < imagePaths.length; i++) {
				byte[] name = new byte[data.readUnsignedByte()];
				data.readFully(name);
				imagePaths[i] = new String(name);
			}
			Object[][] frames = new Object[data.readUnsignedByte()][];
			for (int i = 0; i < frames.length; i++) {
				// Image index, then ticks, each read as one signed byte.
				byte[] timing = new byte[2];
				data.readFully(timing);
				// Low byte first: the bytes 0xF6 0xFF give 0xFFF6, which the short cast turns into
				// -10.
				short offX = (short) (data.readUnsignedByte() | data.readUnsignedByte() << 8);
				short offY = (short) (data.readUnsignedByte() | data.readUnsignedByte() << 8);
				frames[i] = new Object[] { timing, new short[] { offX, offY } };
			}
			data.close();
			// One layer whose sequence list holds the single sequence; the layer's first slot
			// stays null.
			layers = new Object[][] { { null, new Object[] { frames } } };
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}

	/** Draws image of imagePaths at (x + offX, y + offY), loading it on first use. */
	public final void drawFrame(Graphics2 g, int x, int y, Frame[] images, int layer, int image, int flags,
			int offX, int offY) {
		// Images load into the caller's array on first use, so each is read once per array.
		if (images[image] == null) {
			images[image] = Frame.load((String) imagePaths[image]);
		}
		g.drawImage(images[image], x + offX, y + offY, 20);
	}
}
