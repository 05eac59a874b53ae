/*
 * All tests share one client and one CommunityServer, started once in start(). Each test moves
 * through the screens with held keys from a fresh main page, waits for GameState.page or the
 * dialog slot to change, and checks the lists that the screens keep in static fields. The tests
 * build on each other: e expects the reply sent in c and the message deleted in d. ask() queries
 * the server directly with its own session, to confirm what the client changed there.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The screens opened from the main page, one client against the stand-in's data plus eight older
 * messages (two pages) and an open challenge to u5. The tests run in name order on that client.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunityPagesTest {
	private static int port;
	private static String session;

	@BeforeClass
	public static void start() throws Exception {
		// The base data is read from a path relative to the working directory, so the tests have
		// to run from the project root.
		StringBuilder data = new StringBuilder(new String(Files.readAllBytes(Paths.get("stubs/community-data.txt")), "UTF-8"));
		// The eight messages x1 to x8 go to u1 one minute apart, x8 the newest. With the five m
		// messages they make thirteen, two pages of ten.
		for (int i = 1; i <= 8; i++) {
			data.append("message\tx" + i + "\tu2\tu1\t2026-11-01 10:0" + i + "\t旧消息" + i + "\t1\n");
		}
		// z relies on this open challenge to u5 to bring up the ResultDialog.
		data.append("challenge\tc9\tu1\tu5\t6\t2026-11-24 10:00\t3500\t-1\topen\n");
		port = CommunityHarness.serve(0, data.toString()).port();
		CommunityHarness.startClient(port);
		// Waits for the main page, so the first test starts from a connected client.
		CommunityHarness.mainPage();
	}

	@Test
	public void a_achievementsListMineThenFriendsAndOpenAFriend() throws Exception {
		home();
		CommunityHarness.key(Canvas.RIGHT);
		CommunityHarness.key(Canvas.FIRE);
		// The last child of the page is the list it shows; RIGHT switches it to the friends, and
		// each label's text is followed by a space.
		AchievementScreen page = (AchievementScreen) waitPage(AchievementScreen.class);
		assertEquals("初出茅庐 10 完成第一关 2026-11-02 20:15 百发百中 20 一关内命中率达到90% 2026-11-05 21:40 战车大师 30 驾驶战车消灭50个敌人 "
				+ "2026-11-20 19:05 解救人质 一关内解救全部俘虏 无伤通关 不损失生命完成任意一关 终极战士 通关全部任务 ", text(page.children.lastElement()));
		CommunityHarness.key(Canvas.RIGHT);
		assertEquals("小红 260 阿强 90 莉莉 300 ", text(page.children.lastElement()));
		CommunityHarness.key(Canvas.DOWN);
		CommunityHarness.key(Canvas.FIRE);
		// The second friend's account and nickname reach AchieveController before state 10 opens.
		assertEquals("u3", AchieveController.friendAccount);
		assertEquals("阿强", AchieveController.friendNickname);
		// currentState 10 shows that the engine took up the pending state.
		assertEquals(10, GameState.engineState.currentState);
	}

	@Test
	public void b_messagesKeepTheNewMarkUntilViewed() throws Exception {
		MessageScreen screen = openMessages();
		assertEquals(Arrays.asList("m5", "m4", "m3", "m2", "m1", "x8", "x7", "x6", "x5", "x4"), ids());
		// Kind 1 marks the new ones, here m4 and m3.
		assertEquals(Arrays.asList(0, 1, 1, 0, 0, 0, 0, 0, 0, 0), kinds());
		assertPagingRowLast(screen, "1/2");
		// the server sends them as new only once; the index keeps them new
		screen = openMessages();
		assertEquals(Arrays.asList(0, 1, 1, 0, 0, 0, 0, 0, 0, 0), kinds());
		assertTrue(GraphicsUtil.loadIdIndex().containsKey("m4"));
		CommunityHarness.key(Canvas.DOWN);
		CommunityHarness.key(Canvas.FIRE);
		assertEquals("m4", MessageSelection.selected.id);
		assertEquals(16, GameState.engineState.currentState);
		// Viewing m4 (state 16) removes it from the saved index and sets the selected message's
		// kind to 0.
		assertFalse(GraphicsUtil.loadIdIndex().containsKey("m4"));
		assertEquals(0, MessageSelection.selected.kind);
	}

	@Test
	public void c_replyIsRefusedEmptyAndSentWithText() throws Exception {
		openMessages();
		CommunityHarness.key(Canvas.DOWN);
		CommunityHarness.key(Canvas.DOWN);
		CommunityHarness.key(Canvas.RIGHT);
		CommunityHarness.key(Canvas.FIRE);
		waitPage(ComposeScreen.class);
		// Two DOWNs reach m3, the third row, and its action opens ComposeScreen with type 17.
		assertEquals(17, ComposeScreen.composeType);
		assertEquals("m3", MessageScreen.selectedMessage.id);
		// Sending with the field still empty is refused with a dialog.
		CommunityHarness.key(Canvas.DOWN);
		CommunityHarness.key(Canvas.FIRE);
		assertTrue("empty text refused", waitDialog(Dialog.class));
		assertEquals("不能为空!", dialogText());
		// FIRE closes the dialog and the compose screen stays.
		CommunityHarness.key(Canvas.FIRE);
		assertTrue(GameState.page instanceof ComposeScreen);
		// UP goes back to the field, and FIRE opens the TextBox that type() fills.
		CommunityHarness.key(Canvas.UP);
		CommunityHarness.key(Canvas.FIRE);
		type("周末见");
		assertEquals("周末见", ((ComposeScreen) GameState.page).inputField.text);
		CommunityHarness.key(Canvas.DOWN);
		CommunityHarness.key(Canvas.FIRE);
		waitPage(MessageScreen.class);
		// The newest message on the server is the reply: an m id, 0, the player's name, a numeric
		// time, the text and u3.
		String newest = ask("messages", "page=1&size=20").split("\n")[1];
		assertTrue(newest, newest.matches("m\\d+\t0\t小明\t\\d+\t周末见\tu3"));
	}

	@Test
	public void d_deletedMessageLeavesServerAndList() throws Exception {
		MessageScreen screen = openMessages();
		// The position is looked up because c's reply now sits above the m messages.
		int index = ids().indexOf("m2");
		for (int i = 0; i < index; i++) {
			CommunityHarness.key(Canvas.DOWN);
		}
		CommunityHarness.key(Canvas.RIGHT);
		CommunityHarness.key(Canvas.FIRE);
		assertTrue(waitDialog(ConfirmDialog.class));
		// FIRE confirms the delete, and the dialog slot empties.
		CommunityHarness.key(Canvas.FIRE);
		assertNull(GameState.dialogs[1]);
		assertFalse(ids().contains("m2"));
		assertEquals(9, ids().size());
		// The list is not reloaded after the delete, so it shows nine rows and the paging row
		// still says 1/2.
		assertPagingRowLast(screen, "1/2");
		// The server's own answer for m2 now starts with 1004.
		assertTrue(ask("message", "id=m2").startsWith("1004\t"));
	}

	@Test
	public void e_nextPageShowsTheOlderMessages() throws Exception {
		final MessageScreen screen = openMessages();
		final ItemPanel first = screen.messageList;
		// Ten DOWNs move past the message rows to the paging row, and RIGHT leaves its first
		// action, 上一页.
		for (int i = 0; i < 10; i++) {
			CommunityHarness.key(Canvas.DOWN);
		}
		CommunityHarness.key(Canvas.RIGHT);
		CommunityHarness.key(Canvas.FIRE);
		// Waits for a new panel that is also on screen, so the list is not read while it is being
		// reloaded.
		MidletHarness.waitFor(new MidletHarness.Condition() {
			public boolean holds() {
				return screen.messageList != first && screen.children.contains(screen.messageList);
			}
		}, 5000);
		// The thirteen messages gained c's reply and lost m2 in d, so thirteen remain and page two
		// holds three.
		assertEquals(Arrays.asList("x3", "x2", "x1"), ids());
		assertPagingRowLast(screen, "2/2");
	}

	@Test
	public void f_searchSendsTheFieldsToTheResults() throws Exception {
		GameState.engineState.pendingState = 7;
		SearchScreen page = (SearchScreen) waitPage(SearchScreen.class);
		CommunityHarness.key(Canvas.FIRE);
		type("139");
		assertEquals("139", page.phoneField.text);
		for (int i = 0; i < 3; i++) {
			CommunityHarness.key(Canvas.DOWN);
		}
		CommunityHarness.key(Canvas.RIGHT);
		CommunityHarness.key(Canvas.DOWN);
		CommunityHarness.key(Canvas.DOWN);
		CommunityHarness.key(Canvas.FIRE);
		// Only the phone field is filled, so the results must include one player of the data and
		// leave out another.
		String found = text(waitPage(SearchResultScreen.class));
		assertTrue(found, found.contains("阿强"));
		assertFalse(found, found.contains("莉莉"));
	}

	@Test
	public void z_challengePicksHoursAndAnswersEachCode() throws Exception {
		// The opponent is a static field read when state 12 opens; an account missing from the
		// data gets an error dialog.
		ChallengeScreen.opponent = "nobody";
		GameState.engineState.pendingState = 12;
		waitPage(ChallengeScreen.class);
		CommunityHarness.key(Canvas.RIGHT);
		CommunityHarness.key(Canvas.FIRE);
		CommunityHarness.key(Canvas.FIRE);
		CommunityHarness.key(Canvas.LEFT);
		CommunityHarness.key(Canvas.FIRE);
		CommunityHarness.key(Canvas.DOWN);
		CommunityHarness.key(Canvas.FIRE);
		assertTrue(waitDialog(Dialog.class));
		assertEquals("没有这个玩家", dialogText());
		CommunityHarness.key(Canvas.FIRE);
		// The dialog is closed now, so with u5 as opponent FIRE meets the open challenge from
		// start().
		ChallengeScreen.opponent = "u5";
		CommunityHarness.key(Canvas.FIRE);
		assertTrue("open challenge", waitDialog(ResultDialog.class));
		CommunityHarness.key(Canvas.RIGHT);
		CommunityHarness.key(Canvas.FIRE);
		assertTrue(waitDialog(null));
		ChallengeScreen.opponent = "u8";
		// "0" leaves the community: the key is not released to a MIDlet no longer there
		MidletHarness.display().keyPressed(((Canvas) MidletHarness.current()).getKeyCode(Canvas.FIRE));
		// The test waits for userId to be set before querying the server, since the challenge
		// check below uses it.
		MidletHarness.waitFor(new MidletHarness.Condition() {
			public boolean holds() {
				return GameState.userId != null;
			}
		}, 5000);
		// Box 1 of the server must hold the new challenge from this player to u8.
		assertTrue(ask("challenges", "box=1&page=1&size=10").contains(GameState.userId + "\tu8\t阿杰\t12\t"));
	}

	/**
	 * Starts from a fresh main page, so each call loads the message list from the server again.
	 */
	private static MessageScreen openMessages() throws Exception {
		home();
		CommunityHarness.key(Canvas.DOWN);
		CommunityHarness.key(Canvas.RIGHT);
		CommunityHarness.key(Canvas.RIGHT);
		CommunityHarness.key(Canvas.FIRE);
		return (MessageScreen) waitPage(MessageScreen.class);
	}

	/** The main page, anew. */
	private static void home() throws Exception {
		// Clearing the page and setting pending state 0 makes the engine build the main page
		// again.
		GameState.page = null;
		GameState.engineState.pendingState = 0;
		CommunityHarness.mainPage();
	}

	private static TitledScreen waitPage(final Class<?> type) throws Exception {
		// Fails with the class name after ten seconds, so the page returned is always of the type
		// asked for.
		assertTrue(type.getSimpleName(), MidletHarness.waitFor(new MidletHarness.Condition() {
			public boolean holds() {
				return type.isInstance(GameState.page);
			}
		}, 10000));
		return GameState.page;
	}

	private static boolean waitDialog(final Class<?> type) throws Exception {
		return MidletHarness.waitFor(new MidletHarness.Condition() {
			public boolean holds() {
				// A null type waits for the dialog slot to be empty; a timeout returns false
				// rather than failing.
				return type == null ? GameState.dialogs[1] == null : type.isInstance(GameState.dialogs[1]);
			}
		}, 5000);
	}

	private static String dialogText() {
		// The text is the first entry of the dialog's first child, a Menu.
		Menu message = (Menu) GameState.dialogs[1].children.elementAt(0);
		return ((Label) message.entries.elementAt(0)).text;
	}

	/** The texts of a screen or widget and all inside it. */
	private static String text(Object o) {
		StringBuilder b = new StringBuilder();
		// Follows a screen's children, a panel's rows and a menu's entries, then a row's text
		// block and an item's menu; each non-empty label text ends with a space, as the expected
		// strings do.
		Vector inner = o instanceof TitledScreen ? ((TitledScreen) o).children : o instanceof ItemPanel ? ((ItemPanel) o).rows
				: o instanceof Menu ? ((Menu) o).entries : new Vector();
		if (o instanceof Label && ((Label) o).text != null && ((Label) o).text.length() > 0) {
			b.append(((Label) o).text).append(' ');
		}
		for (int i = 0; i < inner.size(); i++) {
			b.append(text(inner.elementAt(i)));
		}
		if (o instanceof ListRow && ((ListRow) o).textBlock != null) {
			b.append(text(((ListRow) o).textBlock));
		}
		if (o instanceof SelectableItem) {
			b.append(text(((SelectableItem) o).menu));
		}
		return b.toString();
	}

	private static List<String> ids() {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < MessageScreen.messages.size(); i++) {
			ids.add(((Message) MessageScreen.messages.elementAt(i)).id);
		}
		return ids;
	}

	private static List<Integer> kinds() {
		List<Integer> kinds = new ArrayList<Integer>();
		for (int i = 0; i < MessageScreen.messages.size(); i++) {
			kinds.add(((Message) MessageScreen.messages.elementAt(i)).kind);
		}
		return kinds;
	}

	private static void assertPagingRowLast(MessageScreen screen, String page) {
		Vector rows = screen.messageList.rows;
		// One row per message plus the paging row, which must come last, with page/total as its
		// second entry.
		assertEquals(MessageScreen.messages.size() + 1, rows.size());
		Menu paging = ((SelectableItem) rows.lastElement()).menu;
		assertEquals("上一页", ((Label) paging.actions.elementAt(0)).text);
		assertEquals(page, ((Label) paging.entries.elementAt(1)).text);
	}

	/** Types into the editor and presses its OK. */
	private static void type(String text) throws Exception {
		MidletHarness.waitFor(new MidletHarness.Condition() {
			public boolean holds() {
				return MidletHarness.current() instanceof TextBox;
			}
		}, 5000);
		TextBox box = (TextBox) MidletHarness.current();
		box.setString(text);
		// getCommands is not public, so reflection reaches it to press the editor's OK command.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		for (Object c : (Vector) commands.invoke(box)) {
			if (((Command) c).getCommandType() == Command.OK) {
				MidletHarness.display().commandAction((Command) c, box);
			}
		}
		MidletHarness.waitFor(new MidletHarness.Condition() {
			public boolean holds() {
				return MidletHarness.current() instanceof Canvas;
			}
		}, 5000);
		// The wait gives the client time to take in the typed text after the Canvas is shown
		// again.
		Thread.sleep(200);
	}

	/** A call to the stand-in as the same player, from outside the client. */
	private static String ask(String call, String query) throws Exception {
		if (session == null) {
			// Connects once and keeps the session from the first field of the answer's second line
			// for later calls.
			session = get("connect?").split("\n")[1].split("\t")[0];
		}
		return get(call + "?" + query + "&session=" + session);
	}

	private static String get(String path) throws Exception {
		InputStream in = new URL("http://127.0.0.1:" + port + "/" + path).openStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Reads until read returns no bytes and decodes the body as UTF-8.
		for (int n; (n = in.read(b)) > 0;) {
			body.write(b, 0, n);
		}
		in.close();
		return body.toString("UTF-8");
	}
}
