package unnamed;

/**
 * A list panel that shows where it is scrolled to.
 */
public class ScrollPanel extends ItemPanel {
	public ScrollPanel() {
		// The scrollable flag is the only thing that differs from a plain ItemPanel.
		this.scrollable = true;
	}
}
