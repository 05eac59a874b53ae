package unnamed;

import java.util.Vector;

public final class TextCache {
	/**
	 * Breaks every line of each text that is wider than the screen less a margin of 16 into
	 * lines that fit, in font 0.
	 */
	public static void prepare(String[][] texts) {
		int width = Screen.width - 16;
		for (int i = 0; i < texts.length; i++) {
			Vector lines = new Vector();
			for (int j = 0; j < texts[i].length; j++) {
				String line = texts[i][j];
				int start = 0;
				for (int end = start + 2; end <= line.length(); end++) {
					if (Graphics2.stringWidth(0, line.substring(start, end)) > width) {
						lines.addElement(line.substring(start, end - 1));
						start = end - 1;
					}
				}
				lines.addElement(line.substring(start));
			}
			texts[i] = new String[lines.size()];
			lines.copyInto(texts[i]);
		}
	}
}
