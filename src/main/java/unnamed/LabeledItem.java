/*
 * Lays out an optional label on the left and a bordered value box on the right, and draws the
 * item's text centered and clipped inside that box. The constructor fixes the split from the
 * label's measured width; idle and focused painting differ only in a single or double border
 * around the value box.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class LabeledItem extends BaseItem {
    public String label;
    public int valueX;
    public int valueWidth;
    public int labelX;
    private byte labelPadding = 4;

    /**
     * Both branches set the same values: the value box starts at the given x and ends 5 pixels
     * short of the item's width.
     */
    public final void setLabelWidth(int width) {
        if (this.label != null) {
            this.valueWidth = this.width - 5 - width;
            this.valueX = width;
        } else {
            this.valueWidth = this.width - width - 5;
            this.valueX = width;
        }

    }

    /**
     * Grows or shrinks the whole item so it ends exactly where the value box ends.
     */
    public final void setValueWidth(int width) {
        this.valueWidth = width;
        this.width = this.valueX + this.valueWidth;
    }

    public LabeledItem(String label, Font font, int width) {
        this.posX = 0;
        this.label = label;
        this.width = width;
        this.font = font;
        int labelWidth;
        if (label != null) {
            labelWidth = font.stringWidth(label);
            // Five pixels of margin on each side plus labelPadding: width 100 with a 30-pixel
            // label gives valueX 39 and valueWidth 56, ending at 95.
            this.valueWidth = width - labelWidth - this.labelPadding - 10;
            this.labelX = 5;
            this.valueX = this.labelX + labelWidth + this.labelPadding;
        } else {
            this.valueWidth = width - 10;
            this.valueX = 5;
        }

        this.height = font.getHeight() + 4;
    }

    public void paintContent(Graphics g) {
        if (this.font != null) {
            g.setFont(this.font);
        }

        if (this.label != null) {
            g.setColor(0);
            g.drawString(this.label, this.posX + this.labelX, this.posY + 3, 0);
        }

        // The clip keeps long text inside the value box; saveClip and restoreClip must stay paired
        // so later painting is not clipped.
        GraphicsUtil.saveClip(g);
        g.setClip(this.posX + this.valueX, this.posY, this.valueWidth, this.height);
        g.setColor(Theme.accentColors[0]);
        if (this.text != null) {
            // Anchor 17 is TOP|HCENTER, so x is the value box's center.
            g.drawString(this.text, this.posX + this.valueX + (this.valueWidth >> 1), this.posY + 2, 17);
        }

        GraphicsUtil.restoreClip(g);
    }

    public void paintIdle(Graphics g) {
        g.setColor(16777215);
        g.fillRect(this.posX + this.valueX, this.posY, this.valueWidth, this.height);
        g.setColor(13158600);
        // drawRect covers one pixel more than its width and height, hence the -1 so the border
        // stays inside the box.
        g.drawRect(this.posX + this.valueX, this.posY, this.valueWidth - 1, this.height - 1);
        this.paintContent(g);
    }

    public void paintFocused(Graphics g) {
        g.setColor(16777215);
        g.fillRect(this.posX + this.valueX, this.posY, this.valueWidth, this.height);
        g.setColor(4158986);
        g.drawRect(this.posX + this.valueX, this.posY, this.valueWidth - 1, this.height - 1);
        g.drawRect(this.posX + this.valueX + 1, this.posY + 1, this.valueWidth - 3, this.height - 3);
        this.paintContent(g);
    }

    public final void drawOverlay(Graphics g, int x) {
    }
}
