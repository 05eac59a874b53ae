package unnamed;

import java.util.Vector;

/**
 * The comments (state 4), ten a page: the front view holds everyone's, the back view the
 * player's own; the bar turns between them (ForwardTurnThread, BackTurnThread, each loading the
 * view it turns to) and 我说 writes one (ComposeScreen 42). Built on PlayLoaderThread.
 */
public final class PlayScreen extends ListPage {
	/**
	 * These are per view: index 0 is the front view (everyone's) and 1 the back view (own). Both
	 * start at 1, and each load replaces them with the server's answer.
	 */
	private static int[] pages = { 1, 1 };
	private static int[] totals = { 1, 1 };
	/** nickname, time ms, text of each row */
	private static Vector[] records = { new Vector(), new Vector() };
	ItemPanel allComments;
	ItemPanel ownComments;

	PlayScreen() {
		super("评论", 0);
		addBar(new String[] { "全部评论", "我的评论", "我说" });
		// Made empty here so that list() and removeElement have a panel to compare with before the
		// back view is first loaded.
		this.ownComments = newList();
		// The first load runs on the thread that builds the screen.
		loadAllComments();
		showAllComments(this);
		addItem(this.allComments);
	}

	ItemPanel list() {
		// This is the back view while it is a child of the screen, else the front view.
		return this.children.contains(this.ownComments) ? this.ownComments : this.allComments;
	}

	static void loadAllComments() {
		load(0);
	}

	/** The front view is built again and the back view leaves the screen. */
	static void showAllComments(PlayScreen screen) {
		screen.children.removeElement(screen.ownComments);
		screen.allComments = screen.build(0);
	}

	static void loadOwnComments() {
		load(1);
	}

	static void showOwnComments(PlayScreen screen) {
		screen.children.removeElement(screen.allComments);
		screen.ownComments = screen.build(1);
		screen.addItem(screen.ownComments);
	}

	private static void load(int view) {
		Vector list = GameState.call("comments", "view=" + view + "&page=" + pages[view] + "&size=10");
		// A failed call (null) leaves an empty view, so build can still read it.
		records[view] = list == null ? new Vector() : list;
		totals[view] = GameState.answerPageTotal;
		// The server's page number replaces the one that was asked for.
		pages[view] = GameState.answerPage;
	}

	private ItemPanel build(int view) {
		ItemPanel list = newList();
		for (int i = 0; i < records[view].size(); i++) {
			String[] f = (String[]) records[view].elementAt(i);
			// f[1] is a millisecond count, shown formatted after the nickname.
			addRow(list, FriendRow.headSmall, f[0] + "  " + GraphicsUtil.formatTime(GameState.toLong(f[1])), f[2], null);
		}
		addPaging(list, totals[view], pages[view]);
		return list;
	}

	public void handleEvent(Object source, int index) {
		super.handleEvent(source, index);
		if (source == this.bar) {
			if (index == 2) {
				// When it is done, ComposeScreen comes back to state 4, this screen.
				ComposeScreen.returnState = 4;
				GameState.engineState.pendingState = 42;
				return;
			}
			this.bar.focused = false;
			turn(index);
		} else if (source == list() && pageStep(list()) != 0) {
			// A paging step reloads the view that is on screen, at its new page.
			int view = list() == this.ownComments ? 1 : 0;
			pages[view] += pageStep(list());
			turn(view);
		}
	}

	private void turn(int view) {
		// The loading indicator is shown before the thread starts. The thread loads the view and
		// builds it.
		GameState.showLoading();
		(view == 0 ? (Thread) new ForwardTurnThread(this) : new BackTurnThread(this)).start();
	}
}
