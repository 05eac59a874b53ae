/*
 * A ListRow that fills its background with 15527148 before the row's usual content is painted over
 * it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ShadowPanel extends ListRow {

    ShadowPanel(int y, int width) {
        super(y, width);
    }

    public final void paintContent(Graphics g) {
        this.fillBackground(g, 15527148);
        super.paintContent(g);
    }
}
