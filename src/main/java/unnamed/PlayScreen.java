package unnamed;

import java.util.Vector;

/**
 * The comments (state 4), ten a page: the front view holds everyone's, the back view the
 * player's own; the bar turns between them (ForwardTurnThread, BackTurnThread, each loading the
 * view it turns to) and 我说 writes one (ComposeScreen 42). Built on PlayLoaderThread.
 */
public final class PlayScreen extends ListPage {
	private static int[] pages = { 1, 1 };
	private static int[] totals = { 1, 1 };
	/** nickname, time ms, text of each row */
	private static Vector[] records = { new Vector(), new Vector() };
	ItemPanel frontView;
	ItemPanel backView;

	PlayScreen() {
		super("评论", 0);
		addBar(new String[] { "全部评论", "我的评论", "我说" });
		this.backView = newList();
		prepareForwardTurn();
		applyForwardTurn(this);
		addItem(this.frontView);
	}

	ItemPanel list() {
		return this.children.contains(this.backView) ? this.backView : this.frontView;
	}

	static void prepareForwardTurn() {
		load(0);
	}

	/** The front view is built again and the back view leaves the screen. */
	static void applyForwardTurn(PlayScreen screen) {
		screen.children.removeElement(screen.backView);
		screen.frontView = screen.build(0);
	}

	static void prepareBackTurn() {
		load(1);
	}

	static void applyBackTurn(PlayScreen screen) {
		screen.children.removeElement(screen.frontView);
		screen.backView = screen.build(1);
		screen.addItem(screen.backView);
	}

	private static void load(int view) {
		Vector list = GameState.call("comments", "view=" + view + "&page=" + pages[view] + "&size=10");
		records[view] = list == null ? new Vector() : list;
		totals[view] = GameState.loadedCount;
		pages[view] = GameState.loadedPages;
	}

	private ItemPanel build(int view) {
		ItemPanel list = newList();
		for (int i = 0; i < records[view].size(); i++) {
			String[] f = (String[]) records[view].elementAt(i);
			addRow(list, FriendRow.headSmall, f[0] + "  " + GraphicsUtil.formatTime(GameState.toLong(f[1])), f[2], null);
		}
		addPaging(list, totals[view], pages[view]);
		return list;
	}

	public void handleEvent(Object source, int index) {
		super.handleEvent(source, index);
		if (source == this.bar) {
			if (index == 2) {
				ComposeScreen.returnIndex = 4;
				GameState.engineState.pendingState = 42;
				return;
			}
			this.bar.focused = false;
			turn(index);
		} else if (source == list() && pageStep(list()) != 0) {
			int view = list() == this.backView ? 1 : 0;
			pages[view] += pageStep(list());
			turn(view);
		}
	}

	private void turn(int view) {
		GameState.showLoading();
		(view == 0 ? (Thread) new ForwardTurnThread(this) : new BackTurnThread(this)).start();
	}
}
