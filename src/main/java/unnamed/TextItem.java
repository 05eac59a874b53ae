/*
 * A bordered text box that wraps its text into a Menu and passes actions to it for scrolling.
 * setText builds the Menu; painting and the scroll checks use it only when it exists.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextItem extends BaseItem {

    private Menu textArea;

    public TextItem(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * null drops the Menu but keeps the previous text field; the Menu's bounds are taken from posX
     * and posY at the time of the call.
     */
    public final void setText(String text) {
        if (text == null) {
            this.textArea = null;
        } else {
            this.text = text;
            // Wrapping is 9 pixels narrower than the item while the box is 4 narrower: width 100
            // wraps at 91 inside a 96-pixel box.
            this.textArea = Menu.wrap(text, this.width - 5 - 2 - 2, Focus.font);
            this.textArea.setBounds(this.posX + 2, this.posY + 2, this.width - 2 - 2, this.height - 2 - 2);
        }
    }

    public final void paintContent(Graphics g) {
        if (this.textArea != null) {
            g.setColor(0);
            this.textArea.paint(g);
        }
    }

    public final void paintIdle(Graphics g) {
        g.setColor(16777215);
        g.fillRect(this.posX + 2, this.posY + 2, this.width - 2 - 2, this.height - 2 - 2);
        g.setColor(13158600);
        g.drawRect(this.posX + 2, this.posY + 2, this.width - 2 - 2 - 1, this.height - 2 - 2 - 1);
        this.paintContent(g);
    }

    public final void paintFocused(Graphics g) {
        GraphicsUtil.fillPanel(g, Theme.panelColors[0], this.posX + 2, this.posY + 2, this.width - 2 - 2, this.height - 2 - 2);
        g.setColor(16777215);
        g.fillRect(this.posX + 2, this.posY + 2, this.width - 2 - 2, this.height - 2 - 2);
        g.setColor(4158986);
        g.drawRect(this.posX + 2, this.posY + 2, this.width - 2 - 2 - 1, this.height - 2 - 2 - 1);
        // The focused state adds a second border one pixel inside the first.
        g.drawRect(this.posX + 2 + 1, this.posY + 2 + 1, this.width - 2 - 2 - 3, this.height - 2 - 2 - 3);
        this.paintContent(g);
    }

    public final void onAction() {
        if (this.textArea != null) {
            this.textArea.update();
        }
    }

    /**
     * Without scrollable text this always answers true; otherwise it answers whether the text is
     * at its top.
     */
    public final boolean canScrollUp() {
        if (this.textArea != null && this.textArea.scrollable) {
            return this.textArea.atTop();
        }
        return true;
    }
    
    public final boolean canScrollDown() {
        if (this.textArea != null && this.textArea.scrollable) {
            return this.textArea.atBottom();
        }
        return true;
    }
}
