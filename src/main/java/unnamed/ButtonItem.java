/*
 * Draws a button as a filled box with its text centered; focus swaps the roles of the colors, so
 * 4158986 is the fill when focused and the text color when idle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ButtonItem extends MenuButton {

    public final void paintFocused(Graphics g) {
        if (this.font != null) {
            g.setFont(this.font);
        }

        g.setColor(4158986);
        g.fillRect(this.posX, this.posY, this.width, this.height);
        g.setColor(16777215);
        // The text is centered on the box's midpoint, half the width and height by the >> 1
        // shifts.
        GraphicsUtil.drawCenteredText(g, this.text, this.posX + (this.width >> 1), this.posY + (this.height >> 1));
    }

    public final void paintContent(Graphics g) {
        if (this.font != null) {
            g.setFont(this.font);
        }

        g.setColor(14013909);
        g.fillRect(this.posX, this.posY, this.width, this.height);
        g.setColor(4158986);
        GraphicsUtil.drawCenteredText(g, this.text, this.posX + (this.width >> 1), this.posY + (this.height >> 1));
    }

}
