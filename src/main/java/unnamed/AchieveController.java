package unnamed;

import java.util.Vector;

/**
 * A friend's achievements (state 10): friendName is their account, playerName their nickname.
 * Built on HelpLoaderThread.
 */
public final class AchieveController extends ListPage {
	public static String friendName;
	public static String playerName;
	private ItemPanel list;

	AchieveController() {
		super(playerName + " 的成就", 2);
		this.list = newList();
		Vector items = GameState.loadAchievements(friendName);
		for (int i = 0; i < items.size(); i++) {
			FriendAchieve item = (FriendAchieve) items.elementAt(i);
			addRow(this.list, item.unlocked ? FriendRow.achieveIcon : FriendRow.lockIcon, item.name + "  ★" + item.progress,
					item.desc + "\n" + (item.unlocked ? GraphicsUtil.formatTime(item.timeValue) : "未解锁"), null);
		}
		addItem(this.list);
	}

	ItemPanel list() {
		return this.list;
	}
}
