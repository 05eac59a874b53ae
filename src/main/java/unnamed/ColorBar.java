/*
 * List row that fills its area with light grey before the ListRow content is painted on top of it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ColorBar extends ListRow
{

    ColorBar(int y, int width)
    {
        super(y, width);
    }

    public final void paint(Graphics g)
    {
        fillBackground(g, 0xececec);
        super.paint(g);
    }
}
