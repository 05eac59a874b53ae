/*
 * Shows one account's achievements as a list page. The constructor fetches them for the static
 * friendAccount and adds one row for each, with an icon by its unlocked state and the unlock time
 * or 未解锁.
 */
package unnamed;

import java.util.Vector;

/**
 * A friend's achievements (state 10): friendAccount is their account, friendNickname their nickname.
 * Built on HelpLoaderThread.
 */
public final class AchieveController extends ListPage {
	public static String friendAccount;
	public static String friendNickname;
	private ItemPanel list;

	/**
	 * Set friendAccount and friendNickname before this runs, since both are read here. A failed
	 * load leaves the list empty, because loadAchievements then returns an empty Vector.
	 */
	AchieveController() {
		super(friendNickname + " 的成就", 2);
		this.list = newList();
		Vector items = GameState.loadAchievements(friendAccount);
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
