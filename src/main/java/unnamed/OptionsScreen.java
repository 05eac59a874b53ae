package unnamed;

import java.util.Vector;

/**
 * One message (state 16), the one MessageSelection holds, read again from the server (which
 * marks it read), with 回复 (ComposeScreen 17) and 删除; back to MessageSelection.returnState.
 * Built on OptionsLoaderThread.
 */
public final class OptionsScreen extends ListPage {
	private Message message;
	private ItemPanel list;

	OptionsScreen() {
		super("消息", MessageSelection.returnState);
		this.message = MessageSelection.selected;
		// A failed call keeps the content already held.
		Vector records = GameState.call("message", "id=" + GameState.encode(this.message.id));
		if (records != null && records.size() > 0) {
			// Field 4 of the record is the content.
			this.message.content = ((String[]) records.elementAt(0))[4];
		}
		this.list = newList();
		addRow(this.list, FriendRow.headSmall, this.message.sender + "  " + GraphicsUtil.formatTime(this.message.time),
				this.message.content, new String[] { "回复", "删除" });
		addItem(this.list);
	}

	ItemPanel list() {
		return this.list;
	}

	public void handleEvent(Object source, int index) {
		super.handleEvent(source, index);
		if (source != this.list) {
			return;
		}
		// Action 0 is 回复; any other result takes the delete branch.
		if (action(this.list) == 0) {
			MessageScreen.selectedMessage = this.message;
			// Passed on so the reply page returns where this page would.
			ComposeScreen.returnState = MessageSelection.returnState;
			GameState.engineState.pendingState = 17;
		} else if (GameState.deleteMessage(this.message.id)) {
			MessageScreen.removeMessage(this.message);
			GameState.engineState.pendingState = MessageSelection.returnState;
		}
	}
}
