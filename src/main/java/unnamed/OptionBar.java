/*
 * Shows a fixed set of options side by side in the value area of a LabeledItem and lets LEFT,
 * RIGHT and FIRE cycle the selection. The item's text is set to the selected option on every
 * paint, and the selected option gets a highlight box whose colors depend on whether this item
 * holds focus.
 */
package unnamed;

import engine.base.GameCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class OptionBar extends LabeledItem {

    /**
     * Must be set with at least one entry before painting, since paintContent reads
     * options[selectedIndex].
     */
    public String[] options;
    private byte selectedIndex;

    public OptionBar(String label, Font font, int width) {
        super(label, font, width);
    }

    /**
     * Focus is shown by paintContent itself through Focus.current(), so both states paint the same
     * way.
     */
    public final void paintFocused(Graphics g) {
        this.paintContent(g);
    }

    public final void paintIdle(Graphics g) {
        this.paintContent(g);
    }

    public final void paintContent(Graphics g) {
        if (this.font != null) {
            g.setFont(this.font);
        }

        this.text = this.options[this.selectedIndex];
        if (this.label != null) {
            g.setColor(0);
            g.drawString(this.label, this.posX + this.labelX, this.posY + 3, 0);
        }

        int totalOptionsWidth = 0;

        // Sums the text widths for the spacing below: valueWidth 90 with three 20-pixel options
        // leaves 30, so spacing is 15 and options start at 0, 35 and 70 past valueX.
        for (int i = 0; i < this.options.length; ++i) {
            String option = this.options[i];
            totalOptionsWidth += this.font.stringWidth(option);
        }

        // Spreads the leftover width evenly between options; a single option has no gap.
        int spacing = (this.valueWidth - totalOptionsWidth) / Math.max(1, this.options.length - 1);
        int centerY = this.posY + (this.height >> 1);
        int optionX = this.posX + this.valueX;
        boolean focused = Focus.current() == this;

        for (int i = 0; i < this.options.length; i++) {
            String option = this.options[i];
            int optionWidth = this.font.stringWidth(option);
            int bgColor;
            
            if (this.selectedIndex == i) {
                bgColor = 14013909;
                int textColor = 4158986;

                if (focused) {
                    bgColor = 4158986;
                    textColor = 16777215;
                }

                g.setColor(bgColor);
                // The highlight reaches 4 pixels past the text on each side and spans the item's
                // full height.
                g.fillRect(optionX - 4, this.posY, optionWidth + 8, this.height);
                g.setColor(textColor);
                // Anchor 0 is TOP|LEFT, so the text top sits half a font height above the item's
                // center.
                g.drawString(option, optionX, centerY - (this.font.getHeight() >> 1), 0);
            } else {
                g.setColor(0);
                g.drawString(option, optionX, centerY - (this.font.getHeight() >> 1), 0);
            }

            optionX += spacing + optionWidth;
        }
    }

    /**
     * LEFT steps left and RIGHT or FIRE step right, wrapping at both ends. The listener is told after
     * each change.
     */
    public final void onAction() {
        int code = GameCanvas.actionCode;
        if (code == Canvas.LEFT) {
            // selectedIndex is a byte, so decrementing from 0 gives -1 and the wrap to the last
            // option applies.
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = (byte) (this.options.length - 1);
            }

            if (this.listener != null) {
                this.listener.handleEvent(this, this.selectedIndex);
            }
        } else if (code == Canvas.RIGHT || code == Canvas.FIRE) {
            ++this.selectedIndex;
            if (this.selectedIndex >= this.options.length) {
                this.selectedIndex = 0;
            }

            if (this.listener != null) {
                this.listener.handleEvent(this, this.selectedIndex);
            }
        }

    }
}
