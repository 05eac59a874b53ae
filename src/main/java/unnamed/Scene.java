package unnamed;

import java.util.Vector;

/**
 * The friends (state 5): the bar opens the search (state 7) and the friend requests (state 15);
 * each friend's row offers a message (ComposeScreen 9) and their achievements (state 10). Built
 * empty; ReloadThread2 loads the list behind the loading indicator.
 */
public final class Scene extends ListPage {
	/** The friend list as last built. */
	static Label defaultItem;
	private static Vector friends = new Vector();
	Label statusItem;
	Label actionItem;
	ItemPanel selected;

	Scene() {
		super("好友", 0);
		this.actionItem = addBar(new String[] { "搜索好友", "好友请求" });
		this.statusItem = new Label(0, "", this.font);
		this.statusItem.setBounds(6, this.listTop, this.contentWidth, this.font.getHeight() + 4);
		addItem(this.statusItem);
		this.listTop += this.statusItem.height;
		this.selected = newList();
		addItem(this.selected);
	}

	ItemPanel list() {
		return this.selected;
	}

	static void prepare() {
		friends = GameState.loadFriendList();
	}

	static void reload(Scene scene) {
		scene.children.removeElement(scene.selected);
		ItemPanel list = scene.newList();
		for (int i = 0; i < friends.size(); i++) {
			UserInfo friend = (UserInfo) friends.elementAt(i);
			addRow(list, FriendRow.headSmall, friend.userName, "积分 " + friend.gameFeint + "  " + friend.signature,
					new String[] { "发消息", "成就" });
		}
		scene.statusItem.text = "共 " + friends.size() + " 位好友";
		scene.selected = list;
		defaultItem = list;
	}

	public void handleEvent(Object source, int index) {
		super.handleEvent(source, index);
		if (source == this.actionItem) {
			GameState.engineState.pendingState = index == 0 ? 7 : 15;
		} else if (source == this.selected && index >= 0 && index < friends.size()) {
			UserInfo friend = (UserInfo) friends.elementAt(index);
			if (action(this.selected) == 0) {
				ComposeScreen.targetContact = friend;
				ComposeScreen.returnIndex = 5;
				GameState.engineState.pendingState = 9;
			} else {
				AchieveController.friendName = friend.gameName;
				AchieveController.playerName = friend.userName;
				GameState.engineState.pendingState = 10;
			}
		}
	}
}
