package unnamed;

import java.util.Vector;

/**
 * The rankings (state 1): players by score, of everyone or of the player's friends (the tabs),
 * ten a page. Choosing another player opens the challenge to them (state 12). The list is
 * loaded on RankLoaderThread and reloaded on RemoveThread.
 */
public final class FriendsPage extends ListPage {
	private static int scope;
	/**
	 * Pages count from 1; scope and page are static so they survive rebuilding the page.
	 */
	private static int pageIndex = 1;
	private static int pageTotal;
	/** rank, account, nickname, score of each row */
	private static Vector records = new Vector();
	ItemPanel rankList;
	ItemPanel scopeTabs;

	FriendsPage() {
		super("排行榜", 0);
		this.scopeTabs = addTabs("全部排行", "好友排行", scope);
		loadRankings(this);
		buildRankList(this);
		addItem(this.rankList);
	}

	ItemPanel list() {
		return this.rankList;
	}

	static void loadRankings(FriendsPage page) {
		records = GameState.call("rankings", "scope=" + scope + "&page=" + pageIndex + "&size=10");
		// A failed call gives null; an empty list still builds, with no rows.
		if (records == null) {
			records = new Vector();
		}
		pageTotal = GameState.answerPageTotal;
		// The server's page replaces the one asked for; if its answer has no page fields, the last
		// paged list's values stay.
		pageIndex = GameState.answerPage;
	}

	static void buildRankList(FriendsPage page) {
		page.rankList = page.newList();
		for (int i = 0; i < records.size(); i++) {
			String[] f = (String[]) records.elementAt(i);
			addRow(page.rankList, FriendRow.headSmall, "第" + f[0] + "名  " + f[2], f[3] + "分", null);
		}
		page.addPaging(page.rankList, pageTotal, pageIndex);
	}

	public void handleEvent(Object source, int index) {
		super.handleEvent(source, index);
		if (source == this.scopeTabs) {
			scope = index;
			// A new scope always starts again at page 1.
			pageIndex = 1;
			reload();
		} else if (source == this.rankList) {
			// A nonzero step means a paging control was chosen, not a player.
			int step = pageStep(this.rankList);
			if (step != 0) {
				pageIndex += step;
				reload();
			} else if (index >= 0 && index < records.size()) {
				String account = ((String[]) records.elementAt(index))[1];
				// The player's own row opens no challenge.
				if (!account.equals(GameState.currentUser.gameName)) {
					ChallengeScreen.opponent = account;
					GameState.engineState.pendingState = 12;
				}
			}
		}
	}

	private void reload() {
		GameState.showLoading();
		new RemoveThread(this).start();
	}
}
