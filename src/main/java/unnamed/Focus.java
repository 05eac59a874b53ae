package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The child drawn as selected: set by its container around its paint. pressed: FIRE is held.
 */
public final class Focus {
	public static Font font = Theme.smallFont;
	public static boolean pressed;
	private static Label item;

	public static Label current() {
		return item;
	}

	/**
	 * Returns the previous item so the container can put it back after its paint.
	 */
	static Label set(Label label) {
		Label previous = item;
		item = label;
		return previous;
	}
}
