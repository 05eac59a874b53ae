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
		Vector records = GameState.call("achievements", "account=" + GameState.encode(friendName));
		for (int i = 0; records != null && i < records.size(); i++) {
			String[] f = (String[]) records.elementAt(i);
			boolean unlocked = "1".equals(f[0]);
			addRow(this.list, unlocked ? FriendRow.achieveIcon : FriendRow.lockIcon, f[1] + "  ★" + f[3], f[2] + "\n"
					+ (unlocked ? GraphicsUtil.formatTime(GameState.toLong(f[4])) : "未解锁"), null);
		}
		addItem(this.list);
	}

	ItemPanel list() {
		return this.list;
	}
}
