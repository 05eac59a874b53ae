package unnamed;

import java.util.Vector;

/**
 * The friends (state 5): the bar opens the search (state 7) and the friend requests (state 15);
 * each friend's row offers a message (ComposeScreen 9) and their achievements (state 10). Built
 * empty; ReloadThread2 loads the list behind the loading indicator.
 */
public final class Scene extends ListPage {
	/** The friend list as last built. */
	static Label lastList;
	private static Vector friends = new Vector();
	Label countLabel;
	Label buttonBar;
	ItemPanel friendList;

	Scene() {
		super("好友", 0);
		this.buttonBar = addBar(new String[] { "搜索好友", "好友请求" });
		this.countLabel = new Label(0, "", this.font);
		// The count label sits at listTop. The list starts below it, so listTop grows by the
		// label's height.
		this.countLabel.setBounds(6, this.listTop, this.contentWidth, this.font.getHeight() + 4);
		addItem(this.countLabel);
		this.listTop += this.countLabel.height;
		// The list starts empty; buildList replaces it once the friends are loaded.
		this.friendList = newList();
		addItem(this.friendList);
	}

	ItemPanel list() {
		return this.friendList;
	}

	static void loadFriends() {
		friends = GameState.loadFriendList();
	}

	static void buildList(Scene scene) {
		// The old panel leaves the children. The new one is kept in friendList and lastList.
		scene.children.removeElement(scene.friendList);
		ItemPanel list = scene.newList();
		for (int i = 0; i < friends.size(); i++) {
			UserInfo friend = (UserInfo) friends.elementAt(i);
			addRow(list, FriendRow.headSmall, friend.userName, "积分 " + friend.gameFeint + "  " + friend.signature,
					new String[] { "发消息", "成就" });
		}
		// The count shows every loaded friend.
		scene.countLabel.text = "共 " + friends.size() + " 位好友";
		scene.friendList = list;
		lastList = list;
	}

	public void handleEvent(Object source, int index) {
		super.handleEvent(source, index);
		if (source == this.buttonBar) {
			GameState.engineState.pendingState = index == 0 ? 7 : 15;
		} else if (source == this.friendList && index >= 0 && index < friends.size()) {
			UserInfo friend = (UserInfo) friends.elementAt(index);
			// Action 0 is the first button, 发消息. Any other action opens the achievements.
			if (action(this.friendList) == 0) {
				ComposeScreen.targetContact = friend;
				ComposeScreen.returnState = 5;
				GameState.engineState.pendingState = 9;
			} else {
				// The friend's gameName is used as the account and userName as the nickname.
				AchieveController.friendAccount = friend.gameName;
				AchieveController.friendNickname = friend.userName;
				GameState.engineState.pendingState = 10;
			}
		}
	}
}
