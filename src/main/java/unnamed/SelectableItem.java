/*
 * Label row that hosts a Menu. layout sizes the row from the menu's height plus padding and places
 * the menu to the right of the icon, centred vertically. paint draws the label first, then the
 * menu at that centred y.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SelectableItem extends Label
{

    public final void layout(Menu menu)
    {
        this.menu = menu;
        height = this.menu == null ? 0 : this.menu.height;
        // Padding goes on both top and bottom, so a menu 20 high makes a row 26 high.
        height = height + padding + padding;
        menu.setRowHeight(height);
        // The shift binds after the subtraction, so the offset is (height - itemHeight) / 2; with
        // height 26 and itemHeight 20 the menu sits 3 below posY, and it is 9 + 4 narrower than
        // the row.
        menu.setBounds(iconOffset, posY + (height - menu.itemHeight >> 1), (width - iconOffset) - gap, height);
    }

    public final void paint(Graphics g)
    {
        super.paint(g);
        menu.drawY = posY + (height - menu.itemHeight >> 1);
        menu.paintContent(g);
    }

    private int iconOffset;
    private int gap;
    private int padding;
    public Menu menu;

    public SelectableItem()
    {
        iconOffset = 9;
        gap = 4;
        padding = 3;
    }
}
