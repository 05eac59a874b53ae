package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The header of a screen: an icon and a title block on a pale band.
 */
public class HeaderRow extends ListRow {
	public HeaderRow(int y, int width) {
		super(y, width);
	}

	/**
	 * Filled first so the icon and title paint on top of the band.
	 */
	public void paint(Graphics g) {
		fillBackground(g, 15527148);
		super.paint(g);
	}
}
