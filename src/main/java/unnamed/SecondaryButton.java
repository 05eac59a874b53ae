package unnamed;

import javax.microedition.lcdui.Graphics;

final class SecondaryButton extends ListRow {
	SecondaryButton(int first, int second) {
		super(first, second);
	}

	public final void paint(Graphics graphics) {
		// Uses the same fixed background fill as PrimaryButton.
		this.fillBackground(graphics, 15527148);
		super.paint(graphics);
	}
}
