package unnamed;

import java.util.Vector;

public final class TextCache {
	/**
	 * Breaks every line of each text that is wider than the screen less a margin of 16 into
	 * lines that fit, in font 0.
	 */
	public static void prepare(String[][] texts) {
		// 320 - 16 = 304 pixels per line.
		int width = Screen.width - 16;
		for (int i = 0; i < texts.length; i++) {
			Vector lines = new Vector();
			for (int j = 0; j < texts[i].length; j++) {
				Vector wrapped = GraphicsUtil.wrapLines(texts[i][j], width, Graphics2.font(0));
				for (int k = 0; k < wrapped.size(); k++) {
					lines.addElement(wrapped.elementAt(k));
				}
			}
			// Each row is replaced in the caller's array. A second call wraps lines that already
			// fit again.
			texts[i] = new String[lines.size()];
			lines.copyInto(texts[i]);
		}
	}
}
