/*
 * Opens each community screen by setting the engine's pending state, waits for a page of the
 * expected class, then reads its list panels and drives it with game-action keys. After an action,
 * a test either waits for a replaced panel, a dialog or a new engine state, or asks the
 * CommunityServer over HTTP in the client's own session whether the change was stored there. The
 * server and the client are shared by every test, so a change one test makes on the server stays
 * for the tests after it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.CommunityServer;

/**
 * The screens the main page's tabs and the other screens open, against the stand-in with
 * stubs/community-data.txt (the player is u1, 小明). One client for all tests.
 */
public class CommunityScreensTest {
	/**
	 * This is static so that get can build URLs on the port the server chose at start.
	 */
	private static CommunityServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = CommunityServer.start(0, "stubs/community-data.txt");
		CommunityHarness.startClient(server.port());
		CommunityHarness.mainPage();
	}

	@Test
	public void rankingsByScoreReloadForFriendsAndOpenTheChallenge() throws Exception {
		final FriendsPage page = (FriendsPage) open(1, FriendsPage.class);
		assertEquals(Arrays.asList("第1名  莉莉", "第2名  小红", "第3名  阿杰", "第4名  阿强", "第5名  小明", "第6名  小芳", "第7名  老王",
				"第8名  大刘"), titles(page.rankList));
		final ItemPanel all = page.rankList;
		// UP moves the focus from the list onto the tab row, and RIGHT selects the next tab, which
		// puts a new panel in place of the old one.
		key(Canvas.UP);
		key(Canvas.RIGHT);
		waitFor(new MidletHarness.Condition() {
			public boolean holds() {
				return page.rankList != all && page.children.contains(page.rankList);
			}
		});
		// Only the first four rows are compared.
		assertEquals(Arrays.asList("第1名  莉莉", "第2名  小红", "第4名  阿强", "第5名  小明"), titles(page.rankList).subList(0, 4));
		key(Canvas.FIRE);
		// FIRE on the focused row switches the engine to state 12 and leaves the opponent's
		// account in ChallengeScreen.
		waitFor(state(12));
		assertEquals("u4", ChallengeScreen.opponent);
	}

	@Test
	public void acceptingAReceivedChallengeReloadsTheList() throws Exception {
		final ListScreen page = (ListScreen) open(3, ListScreen.class);
		assertEquals(Arrays.asList("来自 莉莉", "来自 阿强"), titles(page.receivedList));
		assertEquals(Arrays.asList("发给 小红"), titles(page.sentList));
		// text joins every label of row 1, so this check covers the end of the row's full text.
		assertTrue(text(page.receivedList, 1).endsWith("等待应战应战"));
		final ItemPanel before = page.receivedList;
		key(Canvas.DOWN);
		key(Canvas.FIRE);
		waitFor(new MidletHarness.Condition() {
			public boolean holds() {
				return page.receivedList != before && page.children.contains(page.receivedList);
			}
		});
		assertTrue(text(page.receivedList, 1).endsWith("已应战开始"));
	}

	@Test
	public void commentsTurnToTheOwnAndOpenTheEditor() throws Exception {
		final PlayScreen page = (PlayScreen) open(4, PlayScreen.class);
		// This counts the rows that are not the paging row, since titles leaves that row out.
		assertEquals(6, titles(page.allComments).size());
		assertTrue(text(page.allComments, 0).endsWith("谁有无伤通关的技巧?"));
		// Both times, UP and RIGHT go to the tab row's next button before FIRE, first to change
		// the list and then to open the editor in state 42.
		key(Canvas.UP);
		key(Canvas.RIGHT);
		key(Canvas.FIRE);
		waitFor(new MidletHarness.Condition() {
			public boolean holds() {
				return page.children.contains(page.ownComments) && !page.children.contains(page.allComments);
			}
		});
		assertEquals(1, titles(page.ownComments).size());
		assertTrue(text(page.ownComments, 0).endsWith("终于过了第四关"));
		key(Canvas.UP);
		key(Canvas.RIGHT);
		key(Canvas.FIRE);
		waitFor(state(42));
		assertEquals(4, ComposeScreen.returnState);
	}

	@Test
	public void friendsLoadBehindTheIndicatorAndOpenAMessage() throws Exception {
		final Scene page = (Scene) open(5, Scene.class);
		waitFor(new MidletHarness.Condition() {
			public boolean holds() {
				// The panel has to be both the last list Scene recorded and one of the page's
				// children, so the check waits until the loaded list is both built and shown.
				return Scene.lastList == page.friendList && page.children.contains(page.friendList);
			}
		});
		assertEquals(Arrays.asList("小红", "阿强", "莉莉"), titles(page.friendList).subList(0, 3));
		key(Canvas.FIRE);
		waitFor(state(9));
		assertEquals("u2", ComposeScreen.targetContact.gameName);
		assertEquals(5, ComposeScreen.returnState);
	}

	@Test
	public void friendRequestsAcceptedAndIgnored() throws Exception {
		final FriendRequestScreen page = (FriendRequestScreen) open(15, FriendRequestScreen.class);
		assertEquals(Arrays.asList("大刘 请求加你为好友", "老王 请求加你为好友"), titles(page.list()));
		// FIRE accepts the first request, and the list drops to one row.
		key(Canvas.FIRE);
		waitFor(rows(page, 1));
		// RIGHT moves to the second action of the remaining row, which raises an ActionDialog that
		// a further FIRE confirms.
		key(Canvas.RIGHT);
		key(Canvas.FIRE);
		waitFor(new MidletHarness.Condition() {
			public boolean holds() {
				return GameState.dialogs[1] instanceof ActionDialog;
			}
		});
		key(Canvas.FIRE);
		waitFor(rows(page, 0));
		// Asked again, the server reports no requests left.
		assertEquals("0\tOK", get("friendRequests", ""));
		// u5 was accepted as a friend and u7 was not.
		assertTrue(get("friends", "").contains("u5\t大刘"));
		assertTrue(!get("friends", "").contains("u7\t"));
	}

	@Test
	public void searchResultsSendAFriendRequest() throws Exception {
		// The query is set before the screen opens, so the screen's first load uses it.
		SearchResultScreen.setQuery("", "", (byte) 2, "", "");
		final SearchResultScreen page = (SearchResultScreen) open(8, SearchResultScreen.class);
		assertEquals(Arrays.asList("小红", "莉莉", "小芳"), titles(page.pageList));
		key(Canvas.DOWN);
		key(Canvas.DOWN);
		key(Canvas.FIRE);
		waitFor(new MidletHarness.Condition() {
			public boolean holds() {
				return GameState.dialogs[1] != null;
			}
		});
		// The third row, reached after two DOWNs, is u6, and a repeated addFriend for u6 is
		// expected to answer 2004.
		assertTrue(get("addFriend", "account=u6").startsWith("2004\t"));
	}

	@Test
	public void aFriendsAchievements() throws Exception {
		// The friend is set before the screen opens, because opening state 10 loads this friend's
		// achievements.
		AchieveController.friendAccount = "u2";
		AchieveController.friendNickname = "小红";
		AchieveController page = (AchieveController) open(10, AchieveController.class);
		assertEquals(Arrays.asList("初出茅庐  ★10", "战车大师  ★30"), titles(page.list()));
	}

	@Test
	public void aMessageShownThenDeleted() throws Exception {
		Message message = new Message();
		message.id = "m4";
		message.sender = "莉莉";
		MessageSelection.selected = message;
		// Deleting returns to this state, which is what the later wait for state 6 relies on.
		MessageSelection.returnState = 6;
		OptionsScreen page = (OptionsScreen) open(16, OptionsScreen.class);
		assertTrue(text(page.list(), 0).contains("排行榜见，这次不会让你的回复删除"));
		key(Canvas.RIGHT);
		key(Canvas.FIRE);
		waitFor(state(6));
		// After the deletion, fetching m4 is expected to answer 1004.
		assertTrue(get("message", "id=m4").startsWith("1004\t"));
	}

	/**
	 * Clears dialog slot 1 and records the current page, then asks for the state and waits for a
	 * page that both differs from that record and is of the given type. The check on the type
	 * keeps a page of another kind from satisfying the wait.
	 */
	private static TitledScreen open(int state, final Class<?> type) throws Exception {
		GameState.dialogs[1] = null;
		final TitledScreen before = GameState.page;
		GameState.engineState.pendingState = state;
		waitFor(new MidletHarness.Condition() {
			public boolean holds() {
				return GameState.page != before && type.isInstance(GameState.page);
			}
		});
		// This gives the new page a short pause before the test reads its lists or sends keys.
		Thread.sleep(150);
		return GameState.page;
	}

	private static MidletHarness.Condition state(final int state) {
		return new MidletHarness.Condition() {
			public boolean holds() {
				return GameState.engineState.currentState == state;
			}
		};
	}

	private static MidletHarness.Condition rows(final ListPage page, final int count) {
		return new MidletHarness.Condition() {
			public boolean holds() {
				return page.list().rows.size() == count;
			}
		};
	}

	/**
	 * Each wait is asserted and allows ten seconds, so a screen that never arrives fails the test.
	 */
	private static void waitFor(MidletHarness.Condition condition) throws Exception {
		assertTrue(MidletHarness.waitFor(condition, 10000));
	}

	private static void key(int gameAction) throws Exception {
		CommunityHarness.key(gameAction);
	}

	/** The first line of each row, the paging row left out. */
	private static List<String> titles(ItemPanel list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.rows.size(); i++) {
			if (list.rows.elementAt(i) instanceof ListRow) {
				// Only ListRow rows count, and each one contributes the text of its first label.
				titles.add(((Label) ((ListRow) list.rows.elementAt(i)).textBlock.entries.elementAt(0)).text);
			}
		}
		return titles;
	}

	private static String text(ItemPanel list, int row) {
		StringBuilder text = new StringBuilder();
		// The row must be a ListRow, so an index that points at the paging row throws a
		// ClassCastException.
		Menu block = ((ListRow) list.rows.elementAt(row)).textBlock;
		for (int i = 0; i < block.entries.size(); i++) {
			text.append(((Label) block.entries.elementAt(i)).text);
		}
		return text.toString();
	}

	/** The stand-in's answer to a call in the client's session. */
	private static String get(String call, String query) throws Exception {
		// With an empty query this requests call?&session=..., which is still a usable query
		// string.
		URL url = new URL("http://127.0.0.1:" + server.port() + "/" + call + "?" + query + "&session=" + GameState.session);
		BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
		StringBuilder text = new StringBuilder();
		for (String line; (line = in.readLine()) != null;) {
			// Lines are joined with a newline between them and none at the end, so the lines a and
			// b give "a\nb".
			text.append(text.length() > 0 ? "\n" : "").append(line);
		}
		in.close();
		return text.toString();
	}
}
