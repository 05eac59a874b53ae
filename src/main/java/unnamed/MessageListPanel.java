package unnamed;

/**
 * The message list: a row stands for the message of the same index, so when the chosen message is
 * gone its row goes too.
 */
public class MessageListPanel extends ItemPanel {
	public void refreshItems() {
		Label row = selectedItem();
		// The last row is never removed; rows and lineStarts shrink together so they stay aligned.
		if (row != null && this.selectedIndex < this.rows.size() - 1) {
			this.rows.removeElementAt(this.selectedIndex);
			this.lineStarts.removeElementAt(this.selectedIndex);
			setSelected(Math.min(this.selectedIndex, this.rows.size() - 1));
		}
		super.refreshItems();
	}
}
