package unnamed;

import java.util.Vector;

/**
 * The challenges (state 3): received (receivedList) and sent (sentList), one tab each, ten a
 * page. An open challenge received can be taken up (应战); one not over can be played (开始),
 * which leaves for the game with its id, so the next score counts for it. Loaded on
 * ShopLoaderThread; RemoveEntryThread and RemoveItemThread reload the received and the sent list.
 */
public final class ListScreen extends ListPage {
	/**
	 * Index 0 is received and 1 is sent; these are static, so they outlive each rebuilt page.
	 */
	private static int[] pages = { 1, 1 };
	private static int[] totals = { 1, 1 };
	/** id, peer account, peer nickname, hours, created ms, peer's score, state of each row */
	private static Vector[] records = { new Vector(), new Vector() };
	ItemPanel receivedList;
	ItemPanel sentList;
	private ItemPanel tabs;

	ListScreen() {
		super("挑战", 0);
		this.tabs = addTabs("收到的挑战", "发出的挑战", 0);
		loadReceived(this);
		buildReceived(this);
		loadSent(this);
		buildSent(this);
		// Only the received list is a child at first, matching tab 0.
		addItem(this.receivedList);
	}

	ItemPanel list() {
		return this.tabs.selectedIndex == 0 ? this.receivedList : this.sentList;
	}

	static void loadReceived(ListScreen screen) {
		load(0);
	}

	static void buildReceived(ListScreen screen) {
		screen.receivedList = screen.build(0);
	}

	static void loadSent(ListScreen screen) {
		load(1);
	}

	static void buildSent(ListScreen screen) {
		screen.sentList = screen.build(1);
	}

	private static void load(int box) {
		Vector list = GameState.call("challenges", "box=" + box + "&page=" + pages[box] + "&size=10");
		// A failed call leaves the box empty rather than null.
		records[box] = list == null ? new Vector() : list;
		// Page and total come from the call's answer, not from the request.
		totals[box] = GameState.answerPageTotal;
		pages[box] = GameState.answerPage;
	}

	private ItemPanel build(int box) {
		ItemPanel list = newList();
		for (int i = 0; i < records[box].size(); i++) {
			String[] f = (String[]) records[box].elementAt(i);
			// Any state other than open or accepted shows as 已结束.
			String state = "open".equals(f[6]) ? "等待应战" : "accepted".equals(f[6]) ? "已应战" : "已结束";
			String text = f[3] + "小时  " + GraphicsUtil.formatTime(GameState.toLong(f[4])) + "\n对方分数 "
					+ (f[5].startsWith("-") ? "未上传" : f[5]) + "  " + state;
			// Received and open gets 应战; done gets no action; everything else, sent open ones
			// included, gets 开始.
			String[] actions = box == 0 && "open".equals(f[6]) ? new String[] { "应战" } : "done".equals(f[6]) ? null
					: new String[] { "开始" };
			addRow(list, FriendRow.headSmall, (box == 0 ? "来自 " : "发给 ") + f[2], text, actions);
		}
		addPaging(list, totals[box], pages[box]);
		return list;
	}

	public void handleEvent(Object source, int index) {
		super.handleEvent(source, index);
		if (source == this.tabs) {
			// index is the new tab; the other list is removed before this one is added, so only
			// one list is ever a child.
			this.children.removeElement(index == 0 ? this.sentList : this.receivedList);
			addItem(list());
			// The new list starts unfocused, leaving the keys on the tabs.
			list().focused = false;
			return;
		}
		if (source != list()) {
			return;
		}
		int box = this.tabs.selectedIndex;
		int step = pageStep(list());
		// Paging is tested first, so FIRE on the paging row never reaches the record branch.
		if (step != 0) {
			pages[box] += step;
			reload(box);
		} else if (index >= 0 && index < records[box].size() && action(list()) == 0) {
			String[] f = (String[]) records[box].elementAt(index);
			if (box == 0 && "open".equals(f[6])) {
				if (GameState.call("acceptChallenge", "id=" + GameState.encode(f[0])) != null) {
					reload(0);
				}
			} else if (!"done".equals(f[6])) {
				// Stored before going back, so the game that follows carries this challenge's id.
				GameState.userId = f[0];
				GameState.goBack();
			}
		}
	}

	private void reload(int box) {
		GameState.showLoading();
		(box == 0 ? (Thread) new RemoveEntryThread(this) : new RemoveItemThread(this)).start();
	}
}
