/*
 * Runs the community client's page state machine and its server protocol. openState maps a state
 * number to a page: some pages are set at once, the rest raise the loading indicator and start a
 * loader thread. A page placed in mainPage is moved into page by beforeUpdate on the frame loop,
 * which also drops the indicator. Keys reach dialogs[1] before the page, and paintContent draws
 * the page, then the dialog, then the indicator. Every server call goes through request, which
 * builds the URL, parses the tab-separated answer and records lastCode and lastMessage for the
 * caller to read.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import engine.base.BaseScreen;
import engine.base.GameCanvas;
import engine.base.MyMidlet;

/**
 * The community client: pendingState n shows page n (0 the main page), under the dialog slot
 * dialogs[1] and the loading indicator. The community server is reached at the app property
 * Community-Server-URL, one GET <base>/<call>?k=v&... a call, answered in UTF-8 by a status line
 * "code TAB message [TAB pageTotal TAB pageCurrent]" ("0" = done) and one record a line, its
 * fields tab-separated.
 */
public class GameState extends BaseScreen implements CommandListener {
	public static boolean debug;
	public static boolean started;
	public static MIDlet midlet;
	public static GameState engineState;
	/**
	 * Only slot 1 is used here. A non-null entry takes keys ahead of the page and is painted over
	 * it.
	 */
	public static TitledScreen[] dialogs = new TitledScreen[2];
	/**
	 * Set by connect from the first field of its first record. Once non-null, request appends it
	 * to every URL.
	 */
	public static Object session;
	public static UserInfo currentUser;
	public static String achieveTitle = "";
	public static String iconPath = "/gcIcon.png";
	/**
	 * Overwritten by connect from a string of flags, one character per tab. For example, "101"
	 * turns tabs 0 and 2 on and 1 off, and leaves 3 to 5 as they were.
	 */
	public static boolean[] tabEnabled = { true, true, true, true, true, true };
	public static boolean promptRequired = true;
	public static String userId;
	public static String appName;
	/** Page total and page of the last paged list. */
	public static int answerPageTotal;
	public static int answerPage;
	private static int appId;
	private static String channelId = "";
	private static String signature = "";
	/**
	 * Volatile because it is written both by the frame loop and by open, and read while painting.
	 */
	static volatile TitledScreen page;
	private static volatile boolean loading;
	/**
	 * The last connect failure. With no page shown, paintContent prints it with a retry hint, and
	 * FIRE in beforeUpdate reopens state 0.
	 */
	private static String status;
	/**
	 * Code and message from the status line of the latest answer. Callers read them right after
	 * request returns.
	 */
	static String lastCode;
	private static String lastMessage;
	/**
	 * Remembers which field the open TextBox edits until its command arrives in commandAction.
	 */
	private static int editTarget;
	private static final Command OK = new Command("确定", Command.OK, 1);
	private static final Command CANCEL = new Command("取消", Command.CANCEL, 1);
	private static final String NETWORK_ERROR = "网络异常";
	/** Inside the game: the community's canvas and the game's screen that goBack gives back. */
	private static GameCanvas canvas;
	private static Displayable back;
	public volatile TitledScreen mainPage;

	/**
	 * Registers this instance as engineState, so the static helpers reach it. State 0, the main
	 * page, opens first.
	 */
	public GameState() {
		engineState = this;
		this.pendingState = 0;
	}

	/**
	 * A state not listed here does nothing. For example, states 9, 17 and 42 all open
	 * ComposeScreen, and composeType records which one it was.
	 */
	public void openState(int state) {
		switch (state) {
		case 0:
			// Cleared so a page built for an earlier load is not shown in place of the new one.
			this.mainPage = null;
			showLoading();
			new MainPageLoaderThread(this).start();
			break;
		case 2:
			showLoading();
			new AboutLoaderThread(this).start();
			break;
		case 6:
			showLoading();
			new MessageLoaderThread(this).start();
			break;
		case 7:
			setPage(new SearchScreen());
			break;
		case 9:
		case 17:
		case 42:
			ComposeScreen.composeType = state;
			setPage(new ComposeScreen());
			break;
		case 12:
			setPage(new ChallengeScreen());
			break;
		case 1:
			showLoading();
			new RankLoaderThread(this).start();
			break;
		case 3:
			showLoading();
			new ShopLoaderThread(this).start();
			break;
		case 4:
			showLoading();
			new PlayLoaderThread(this).start();
			break;
		case 5:
			// The Scene is shown at once, and its content is filled in under the loading
			// indicator.
			Scene scene = new Scene();
			setPage(scene);
			showLoading();
			new ReloadThread2(scene).start();
			break;
		case 8:
			setPage(new SearchResultScreen());
			break;
		case 10:
			showLoading();
			new HelpLoaderThread(this).start();
			break;
		case 15:
			showLoading();
			new MenuLoaderThread(this).start();
			break;
		case 16:
			showLoading();
			new OptionsLoaderThread(this).start();
			break;
		}
	}

	/**
	 * Keys go to the dialog if one is up, else to the page; none while loading.
	 */
	public void beforeUpdate() {
		Focus.pressed = GameCanvas.currentGameAction == Canvas.FIRE;
		// mainPage is read once and cleared before use, so a built page is moved into page exactly
		// once.
		TitledScreen built = this.mainPage;
		if (built != null) {
			this.mainPage = null;
			page = built;
			dismissLoading();
		}
		if (loading) {
			return;
		}
		if (dialogs[1] != null) {
			dialogs[1].update();
		} else if (page != null) {
			page.update();
		} else if (GameCanvas.actionCode == Canvas.FIRE) {
			this.pendingState = 0;
		} else if (GameCanvas.actionCode == 99) {
			goBack();
		}
	}

	public void paintContent(Graphics g) {
		int w = GameCanvas.width;
		int h = GameCanvas.height;
		// The clip is reset after each layer, since the page or dialog may leave a narrower clip
		// behind.
		g.setClip(0, 0, w, h);
		g.setColor(16777215);
		g.fillRect(0, 0, w, h);
		g.setFont(Theme.smallFont);
		TitledScreen shown = page;
		if (shown != null) {
			shown.paintContent(g);
		} else if (!loading && status != null) {
			g.setColor(0);
			GraphicsUtil.drawCenteredText(g, status, w >> 1, (h >> 1) - 10);
			GraphicsUtil.drawCenteredText(g, "按确定键重试", w >> 1, (h >> 1) + 10);
		}
		g.setClip(0, 0, w, h);
		TitledScreen dialog = dialogs[1];
		if (dialog != null) {
			dialog.paintContent(g);
			g.setClip(0, 0, w, h);
		}
		if (loading) {
			g.setFont(Theme.smallFont);
			g.setColor(2499621);
			g.fillRect((w >> 1) - 50, (h >> 1) - 14, 100, 28);
			g.setColor(16777215);
			// The dots cycle with stateTicks % 4. For example, tick 6 gives 2, so "加载中..".
			GraphicsUtil.drawCenteredText(g, "加载中" + "...".substring(0, this.stateTicks % 4), w >> 1, h >> 1);
		}
	}

	public static void setPage(TitledScreen screen) {
		page = screen;
	}

	public static void showLoading() {
		loading = true;
	}

	public static void dismissLoading() {
		loading = false;
	}

	/**
	 * Replaces any dialog already open. A null message shows an empty dialog.
	 */
	public static void showError(String message) {
		Dialog dialog = new Dialog();
		dialog.showMessage(message == null ? "" : message);
		dialogs[1] = dialog;
	}

	/**
	 * Leaves the community: ends the client, or gives the game its screen back.
	 */
	public static void goBack() {
		// With no screen saved by open, leaving ends the MIDlet.
		if (back == null) {
			midlet.notifyDestroyed();
			return;
		}
		GameCanvas.setCurrentScreen(null);
		Display.getDisplay(midlet).setCurrent(back);
	}

	/**
	 * Drops the pages' static caches, so a new main page starts them afresh.
	 */
	static void resetPages() {
		MessageScreen.messages = null;
		AchievementScreen.unlockedItems = null;
		AchievementScreen.lockedItems = null;
		AchievementScreen.friendList = null;
	}

	public static void configure(String name, int id, String channel, String sig, String icon) {
		appName = name;
		appId = id;
		channelId = channel;
		signature = sig;
		iconPath = icon;
	}

	public static void setSoftKeys(int left, int right) {
		GameCanvas.softKeyLeft = left;
		GameCanvas.softKeyRight = right;
	}

	public static GameState getEditor() {
		return engineState;
	}

	/**
	 * Opens the text editor for a target: 1 the player's own name, 3-6 a field of the SearchScreen
	 * shown, 11/13/14 the text of the ComposeScreen shown.
	 */
	public void edit(int target) {
		editTarget = target;
		// Target 1 starts from the current name, and targets above 10 from Draft.text. Targets 3
		// to 10 start from the matching search field, and anything else starts empty. For example,
		// target 4 starts from provinceField.
		String text = target == 1 ? currentUser.userName : target > 10 ? Draft.text : target > 2 ? searchField(target).text : null;
		TextBox box = new TextBox(target == 1 ? "修改昵称" : "", text, 64, TextField.ANY);
		box.addCommand(OK);
		box.addCommand(CANCEL);
		box.setCommandListener(this);
		Display.getDisplay(midlet).setCurrent(box);
	}

	public void commandAction(Command command, Displayable displayable) {
		// A name change counts only if the server accepts it. Setting pendingState to currentState
		// then reopens the current page, so it shows the new name. Cancel leaves every text as it
		// was.
		if (command == OK && editTarget == 1 && updateProfile(((TextBox) displayable).getString())) {
			this.pendingState = this.currentState;
		} else if (command == OK && editTarget > 10) {
			((ComposeScreen) page).inputField.setText(((TextBox) displayable).getString());
		} else if (command == OK && editTarget > 2) {
			searchField(editTarget).text = ((TextBox) displayable).getString();
		}
		// Hands the display back to the community canvas, or through MyMidlet when the client was
		// not opened from inside a game.
		if (canvas == null) {
			MyMidlet.instance.showCanvas();
		} else {
			Display.getDisplay(midlet).setCurrent(canvas);
		}
	}

	/**
	 * 3 is phone, 4 province and 5 city, and any other target is nickname. The shown page must be
	 * a SearchScreen, or the cast throws.
	 */
	private static LabeledItem searchField(int target) {
		SearchScreen search = (SearchScreen) page;
		return target == 3 ? search.phoneField : target == 4 ? search.provinceField : target == 5 ? search.cityField : search.nicknameField;
	}

	/**
	 * Uses request rather than call, so it can report its own failure. It needs a status code of
	 * "0" and at least two records: the start record (session, title, tab flags, prompt flag) and
	 * the player's user record.
	 */
	public static void connect() {
		Vector records = request("connect", "appId=" + appId + "&channel=" + encode(channelId) + "&sig=" + encode(signature));
		if (records == null || !"0".equals(lastCode) || records.size() < 2) {
			status = records == null ? "网络连接失败" : lastMessage;
			showError(status);
			return;
		}
		String[] start = (String[]) records.elementAt(0);
		achieveTitle = start[1];
		for (int i = 0; i < tabEnabled.length && i < start[2].length(); i++) {
			tabEnabled[i] = start[2].charAt(i) == '1';
		}
		promptRequired = "1".equals(start[3]);
		currentUser = user((String[]) records.elementAt(1));
		status = null;
		// The session is stored only after success, so a failed connect never leaves a half-set
		// session.
		session = start[0];
	}

	public static Vector loadActivity(int pageIndex, int size) {
		Vector items = new Vector();
		Vector records = call("activity", "page=" + pageIndex + "&size=" + size);
		for (int i = 0; records != null && i < records.size(); i++) {
			ActivityEntry entry = new ActivityEntry();
			entry.message = ((String[]) records.elementAt(i))[0];
			items.addElement(entry);
		}
		return items;
	}

	public static Vector loadAchievements() {
		return loadAchievements("");
	}

	/**
	 * The achievements of a player's account (empty: the player's own).
	 */
	static Vector loadAchievements(String account) {
		Vector items = new Vector();
		// An empty account encodes to "", so the query becomes "account=", which the Javadoc above
		// reads as the player's own.
		Vector records = call("achievements", "account=" + encode(account));
		for (int i = 0; records != null && i < records.size(); i++) {
			String[] f = (String[]) records.elementAt(i);
			FriendAchieve item = new FriendAchieve();
			item.unlocked = "1".equals(f[0]);
			item.name = f[1];
			item.desc = f[2];
			item.progress = toInt(f[3]);
			item.timeValue = toLong(f[4]);
			items.addElement(item);
		}
		return items;
	}

	public static Vector loadFriendList() {
		return ListPage.users(call("friends", ""));
	}

	/**
	 * Sends a challenge; the answer's code and message are the server's ("3001": one is open).
	 */
	public static Response sendChallenge(int area, String hours, String opponent) {
		// Uses request, so a non-zero code such as "3001" comes back to the caller without an
		// error dialog. The code "-1" with NETWORK_ERROR means no answer was received. The
		// opponent travels as the title parameter.
		Vector records = request("challenge", "area=" + area + "&hours=" + encode(hours) + "&title=" + encode(opponent));
		Response response = new Response();
		response.code = records == null ? "-1" : lastCode;
		response.message = records == null ? NETWORK_ERROR : lastMessage;
		if (records != null && records.size() > 0) {
			response.payload = ((String[]) records.elementAt(0))[0];
		}
		return response;
	}

	public static void sendReply(String account, String text) {
		call("sendMessage", "to=" + encode(account) + "&text=" + encode(text));
	}

	public static void sendChat(String text) {
		call("say", "text=" + encode(text));
	}

	public static Vector fetchMessages(int pageIndex, int size) {
		Vector messages = new Vector();
		Vector records = call("messages", "page=" + pageIndex + "&size=" + size);
		for (int i = 0; records != null && i < records.size(); i++) {
			String[] f = (String[]) records.elementAt(i);
			Message message = new Message();
			message.id = f[0];
			message.kind = toInt(f[1]);
			message.sender = f[2];
			message.time = toLong(f[3]);
			message.content = f[4];
			message.peerId = f[5];
			messages.addElement(message);
		}
		return messages;
	}

	public static boolean deleteMessage(String id) {
		return call("deleteMessage", "id=" + encode(id)) != null;
	}

	static boolean updateProfile(String name) {
		// The name is passed through GraphicsUtil.sanitize before encoding. The returned user
		// record replaces currentUser.
		Vector records = call("profile", "text=" + encode(GraphicsUtil.sanitize(name)));
		if (records == null || records.size() == 0) {
			return false;
		}
		currentUser = user((String[]) records.elementAt(0));
		return true;
	}

	/**
	 * A call whose failure the player is told of; null then.
	 */
	static Vector call(String name, String query) {
		// No answer shows NETWORK_ERROR and returns the null as is. A non-zero code, such as
		// "3001", shows the server's message and also returns null. So callers only need to check
		// for null.
		Vector records = request(name, query);
		if (records == null) {
			showError(NETWORK_ERROR);
		} else if (!"0".equals(lastCode)) {
			showError(lastMessage);
			return null;
		}
		return records;
	}

	/**
	 * The records of the answer, each a String[]; null when the server can't be reached.
	 */
	static synchronized Vector request(String name, String query) {
		// Synchronized so only one connection runs at a time, and the code, message and page
		// fields come from that one answer. Without the app property, no connection is tried.
		String base = midlet == null ? null : midlet.getAppProperty("Community-Server-URL");
		if (base == null) {
			return null;
		}
		// The query is appended as given, so callers must encode its values.
		StringBuffer url = new StringBuffer(base).append('/').append(name).append('?').append(query);
		if (session != null) {
			url.append("&session=").append(encode((String) session));
		}
		HttpConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpConnection) Connector.open(url.toString());
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			in = connection.openInputStream();
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			StringBuffer body = new StringBuffer();
			char[] buffer = new char[512];
			// Reads until read returns no more characters, then decodes the whole body as UTF-8
			// text.
			for (int n; (n = reader.read(buffer)) > 0;) {
				body.append(buffer, 0, n);
			}
			Vector records = new Vector();
			String[] head = null;
			int start = 0;
			String text = body.toString();
			// The first line is the status line. Each later non-empty line is one record. For
			// example, "0\tok\t3\t1\nA\tB\n" gives code "0", message "ok", page total 3, page 1
			// and one record [A, B].
			while (start < text.length()) {
				int end = text.indexOf('\n', start);
				if (end < 0) {
					end = text.length();
				}
				String line = text.substring(start, end);
				start = end + 1;
				if (head == null) {
					head = fields(line);
				} else if (line.length() > 0) {
					records.addElement(fields(line));
				}
			}
			if (head == null) {
				throw new IOException("empty answer");
			}
			lastCode = head[0];
			lastMessage = head.length > 1 ? head[1] : "";
			// The page fields change only when the status line has at least four fields. Otherwise
			// the previous values stay.
			if (head.length > 3) {
				answerPageTotal = toInt(head[2]);
				answerPage = toInt(head[3]);
			}
			return records;
		} catch (Exception e) {
			GraphicsUtil.log(name + ": " + e);
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * The fields run in this order: account, nickname, points, signature, province, city, score,
	 * rank. A record with fewer than eight fields throws.
	 */
	static UserInfo user(String[] f) {
		UserInfo user = new UserInfo();
		user.gameName = f[0];
		user.userName = f[1];
		user.gameFeint = f[2];
		user.signature = f[3];
		user.province = f[4];
		user.city = f[5];
		user.score = toInt(f[6]);
		user.rank = toInt(f[7]);
		return user;
	}

	/**
	 * Every tab splits the line, so "a\t\tb" gives [a, "", b], and a line without a tab gives one
	 * field.
	 */
	private static String[] fields(String line) {
		Vector parts = new Vector();
		int start = 0;
		for (int tab; (tab = line.indexOf('\t', start)) >= 0; start = tab + 1) {
			parts.addElement(line.substring(start, tab));
		}
		parts.addElement(line.substring(start));
		String[] f = new String[parts.size()];
		parts.copyInto(f);
		return f;
	}

	/**
	 * Null or non-numeric text gives 0, not an exception.
	 */
	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static long toLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Percent-encodes every UTF-8 byte except letters, digits and "-_.~". For example, "a b"
	 * becomes "a%20b", the high and low nibbles giving the two hex digits.
	 */
	static String encode(String s) {
		if (s == null) {
			return "";
		}
		StringBuffer out = new StringBuffer();
		try {
			byte[] bytes = s.getBytes("UTF-8");
			for (int i = 0; i < bytes.length; i++) {
				int b = bytes[i] & 0xFF;
				if (b >= 'a' && b <= 'z' || b >= 'A' && b <= 'Z' || b >= '0' && b <= '9' || b == '-' || b == '_'
						|| b == '.' || b == '~') {
					out.append((char) b);
				} else {
					out.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
				}
			}
		} catch (IOException ignored) {
		}
		return out.toString();
	}

	public static void showPrompt(MIDlet game) {
		open(game, 0);
	}

	/**
	 * The rankings.
	 */
	public static void showResults(MIDlet game) {
		open(game, 1);
	}

	/**
	 * Shows the community on the game's Display at a state, without a page or message left from
	 * before, until goBack.
	 */
	private static void open(MIDlet game, int state) {
		// The screen shown now is saved so goBack can restore it.
		Display display = Display.getDisplay(game);
		back = display.getCurrent();
		// The first open creates the canvas and the GameState, and starts the canvas thread. Later
		// opens reuse them.
		if (canvas == null) {
			canvas = new GameCanvas(game);
			new GameState();
			new Thread(canvas).start();
		}
		// Clears the old page and dialog, so nothing from a previous visit shows before the new
		// state loads.
		page = null;
		dialogs[1] = null;
		engineState.pendingState = state;
		GameCanvas.setCurrentScreen(engineState);
		display.setCurrent(canvas);
	}

	public static boolean isChallengeMode() {
		return userId != null;
	}

	public static void ensureLoaded() {
		// Starts a LoadCheckThread only when LoadStatus reports nothing loaded yet.
		if (!LoadStatus.isLoaded()) {
			new LoadCheckThread(engineState).start();
		}
	}
}
