/*
 * Lists the pending friend requests fetched from the server, one row per request with accept and
 * ignore buttons. The requests live in a static Vector shared by the screen and the static
 * ignoreFriend. Accepting calls the server at once, while ignoring first puts an ActionDialog in
 * the dialog slot. A row is dropped and the list rebuilt only after the server call succeeds.
 */
package unnamed;

import java.util.Vector;

/**
 * The friend requests (state 15): accepting one makes friends of both, ignoring one (after
 * ActionDialog asks) drops it; either way its row goes. Built on MenuLoaderThread.
 */
public final class FriendRequestScreen extends ListPage {
	static UserInfo selectedFriend;
	private static Vector requests = new Vector();
	private ItemPanel list;

	FriendRequestScreen() {
		super("好友请求", 5);
		requests = users(GameState.call("friendRequests", ""));
		build();
	}

	ItemPanel list() {
		return this.list;
	}

	private void build() {
		// Removes the old list first, so only one list stays among the children after a rebuild.
		// On the first build this.list is still null, and nothing is removed.
		this.children.removeElement(this.list);
		this.list = newList();
		for (int i = 0; i < requests.size(); i++) {
			UserInfo user = (UserInfo) requests.elementAt(i);
			addRow(this.list, FriendRow.headSmall, user.userName + " 请求加你为好友", "积分 " + user.gameFeint + "  "
					+ user.signature, new String[] { "接受", "忽略" });
		}
		addItem(this.list);
	}

	public void handleEvent(Object source, int index) {
		super.handleEvent(source, index);
		if (source != this.list || index < 0 || index >= requests.size()) {
			return;
		}
		selectedFriend = (UserInfo) requests.elementAt(index);
		// Action 0 is the row's first button, 接受. Any other value takes the ignore path.
		if (action(this.list) == 0) {
			// On failure, call has already shown an error dialog and the request stays listed.
			if (GameState.call("acceptFriend", "account=" + GameState.encode(selectedFriend.gameName)) != null) {
				requests.removeElement(selectedFriend);
				build();
			}
		} else {
			ActionDialog dialog = new ActionDialog(this);
			dialog.showMessage("忽略 " + selectedFriend.userName + " 的好友请求?");
			GameState.dialogs[1] = dialog;
		}
	}

	/**
	 * Takes the screen as a parameter because it is static. The user is removed from the shared
	 * list by equals, which is identity for a class that does not override it.
	 */
	static void ignoreFriend(FriendRequestScreen screen, UserInfo user) {
		if (GameState.call("ignoreFriend", "account=" + GameState.encode(user.gameName)) != null) {
			requests.removeElement(user);
			screen.build();
		}
	}
}
