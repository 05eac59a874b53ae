/*
 * Keeps the search query, the current page, the page total and the found users in static fields,
 * so they outlive any one screen and a worker thread can fill them before the list is rebuilt.
 * setQuery builds the query with every text field encoded and goes back to page 1. refreshPage
 * asks the server for one page of ten, and rebuildList turns the result into rows plus a paging
 * row. handleEvent either moves the page and reloads on DeleteSearchThread behind the loading
 * indicator, or sends a friend request for the chosen row.
 */
package unnamed;

import java.util.Vector;

/**
 * The players a search found (state 8), ten a page, each with 加为好友 (a friend request).
 * setQuery runs the search on SearchThread; DeleteSearchThread loads another page.
 */
public final class SearchResultScreen extends ListPage {
	private static String query = "";
	private static int pageIndex = 1;
	private static int pageTotal;
	private static Vector found = new Vector();
	ItemPanel pageList;

	SearchResultScreen() {
		super("搜索结果", 7);
		rebuildList(this);
		addItem(this.pageList);
	}

	ItemPanel list() {
		return this.pageList;
	}

	/** gender 0 any, 1 male, 2 female; empty texts match all. */
	static void setQuery(String nickname, String phone, byte gender, String province, String city) {
		query = "nickname=" + GameState.encode(nickname) + "&phone=" + GameState.encode(phone) + "&gender=" + gender
				+ "&province=" + GameState.encode(province) + "&city=" + GameState.encode(city);
		// A new search always starts on the first page, not on the page the last search had
		// reached.
		pageIndex = 1;
		refreshPage();
	}

	static void refreshPage() {
		found = users(GameState.call("search", query + "&page=" + pageIndex + "&size=10"));
		pageTotal = GameState.answerPageTotal;
		// pageIndex takes the page the server reports rather than the one asked for, so the paging
		// row shows the page that was actually loaded.
		pageIndex = GameState.answerPage;
	}

	static void rebuildList(SearchResultScreen screen) {
		// The new panel is not added to the screen here; the constructor adds it with addItem.
		screen.pageList = screen.newList();
		for (int i = 0; i < found.size(); i++) {
			UserInfo user = (UserInfo) found.elementAt(i);
			addRow(screen.pageList, FriendRow.headSmall, user.userName, user.province + " " + user.city + "  积分 "
					+ user.gameFeint, new String[] { "加为好友" });
		}
		screen.addPaging(screen.pageList, pageTotal, pageIndex);
	}

	public void handleEvent(Object source, int index) {
		super.handleEvent(source, index);
		if (source != this.pageList) {
			return;
		}
		// The step is added to pageIndex before the thread starts, because refreshPage reads
		// pageIndex when it builds its request.
		int step = pageStep(this.pageList);
		if (step != 0) {
			pageIndex += step;
			GameState.showLoading();
			new DeleteSearchThread(this).start();
		} else if (index >= 0 && index < found.size()) {
			UserInfo user = (UserInfo) found.elementAt(index);
			// Only a non-null answer shows the confirmation; on null nothing is shown here.
			if (GameState.call("addFriend", "account=" + GameState.encode(user.gameName)) != null) {
				GameState.showError("已向 " + user.userName + " 发出好友请求");
			}
		}
	}
}
