package stubs;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the community server (outside code, which can't be had here): a small HTTP
 * server holding users, friends, friend requests, scores, activity, achievements, messages,
 * challenges and comments in memory, read at start from a plain-text data file
 * (stubs/community-data.txt describes its lines). What the client writes changes what it reads
 * later; nothing is written back to the file.
 *
 * Protocol: GET /<call>?k=v&... (UTF-8, percent-encoded), session=<id> after connect. The answer
 * is UTF-8 text: a status line "code TAB message" ("0" = done; paged lists add TAB pageTotal TAB
 * pageCurrent), then one record a line, fields separated by tabs. A user record is: account,
 * nickname, points, signature, province, city, score, rank.
 *
 * Start: java -cp target/classes stubs.CommunityServer [port [data file]] (8765,
 * stubs/community-data.txt).
 */
public final class CommunityServer implements HttpHandler {
	private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	static final class User {
		String account, name, signature, province, city, phone;
		int points, score, gender;
	}

	static final class Item {
		String id, from, to, text;
		long time;
		int hours, fromScore = -1, toScore = -1;
		boolean delivered;
		String state = "open";
	}

	private final HttpServer server;
	private final Map<String, User> users = new HashMap<String, User>();
	private final List<User> userOrder = new ArrayList<User>();
	private final List<String[]> friends = new ArrayList<String[]>();
	private final List<String[]> requests = new ArrayList<String[]>();
	private final List<String[]> achievements = new ArrayList<String[]>();
	private final List<Item> activity = new ArrayList<Item>();
	private final List<Item> messages = new ArrayList<Item>();
	private final List<Item> challenges = new ArrayList<Item>();
	private final List<Item> comments = new ArrayList<Item>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private String self;
	private String[] settings = { "", "111111", "1" };
	private int nextId = 1000;

	private CommunityServer(int port, String dataFile) throws IOException {
		load(dataFile);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public static CommunityServer start(int port, String dataFile) throws IOException {
		return new CommunityServer(port, dataFile);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		String file = args.length > 1 ? args[1] : "stubs/community-data.txt";
		CommunityServer s = start(port, file);
		System.out.println("community stand-in on http://127.0.0.1:" + s.port() + " from " + file);
	}

	private void load(String dataFile) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile), "UTF-8"));
		try {
			for (String line; (line = in.readLine()) != null;) {
				if (line.trim().length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\t", -1);
				String kind = f[0];
				if (kind.equals("self")) {
					self = f[1];
				} else if (kind.equals("settings")) {
					settings = new String[] { f[1], f[2], f[3] };
				} else if (kind.equals("user")) {
					User u = new User();
					u.account = f[1];
					u.name = f[2];
					u.points = Integer.parseInt(f[3]);
					u.signature = f[4];
					u.province = f[5];
					u.city = f[6];
					u.score = Integer.parseInt(f[7]);
					u.gender = Integer.parseInt(f[8]);
					u.phone = f[9];
					users.put(u.account, u);
					userOrder.add(u);
				} else if (kind.equals("friend")) {
					friends.add(new String[] { f[1], f[2] });
				} else if (kind.equals("request")) {
					requests.add(new String[] { f[1], f[2] });
				} else if (kind.equals("achievement")) {
					achievements.add(new String[] { f[1], f[2], f[3], f[4], f[5] });
				} else if (kind.equals("activity")) {
					activity.add(item(null, null, null, time(f[1]), f[2]));
				} else if (kind.equals("message")) {
					Item m = item(f[1], f[2], f[3], time(f[4]), f[5]);
					m.delivered = f[6].equals("1");
					messages.add(m);
				} else if (kind.equals("challenge")) {
					Item c = item(f[1], f[2], f[3], time(f[5]), null);
					c.hours = Integer.parseInt(f[4]);
					c.fromScore = Integer.parseInt(f[6]);
					c.toScore = Integer.parseInt(f[7]);
					c.state = f[8];
					challenges.add(c);
				} else if (kind.equals("comment")) {
					comments.add(item(null, f[1], null, time(f[2]), f[3]));
				}
			}
		} finally {
			in.close();
		}
	}

	private static long time(String text) {
		try {
			synchronized (TIME) {
				return TIME.parse(text).getTime();
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("bad time: " + text);
		}
	}

	private static Item item(String id, String from, String to, long time, String text) {
		Item i = new Item();
		i.id = id;
		i.from = from;
		i.to = to;
		i.time = time;
		i.text = text;
		return i;
	}

	public void handle(HttpExchange exchange) throws IOException {
		String call = exchange.getRequestURI().getPath().substring(1);
		Map<String, String> q = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		StringBuilder out = new StringBuilder();
		int status = 200;
		synchronized (this) {
			String me = sessions.get(q.get("session"));
			if (call.equals("connect")) {
				connect(out);
			} else if (!isCall(call)) {
				status = 404;
				out.append("no such call\n");
			} else if (me == null) {
				out.append("1\t请先登录\n");
			} else {
				answer(call, q, users.get(me), out);
			}
		}
		byte[] body = out.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	private static final String CALLS = " activity achievements friends friendRequests rankings challenge acceptChallenge"
			+ " challenges score comments say messages message sendMessage deleteMessage acceptFriend ignoreFriend"
			+ " addFriend search profile ";

	private static boolean isCall(String call) {
		return call.length() > 0 && CALLS.indexOf(" " + call + " ") >= 0;
	}

	private void connect(StringBuilder out) {
		String session = "s" + nextId++;
		sessions.put(session, self);
		out.append("0\tOK\n");
		record(out, session, settings[0], settings[1], settings[2]);
		userRecord(out, users.get(self));
	}

	private void answer(String call, Map<String, String> q, User me, StringBuilder out) {
		String account = clean(q.get("account"));
		if (call.equals("activity")) {
			List<Item> list = newestFirst(activity);
			int[] p = page(out, list.size(), q);
			for (int i = p[0]; i < p[1]; i++) {
				record(out, list.get(i).text);
			}
		} else if (call.equals("achievements")) {
			String who = account.length() > 0 ? account : me.account;
			out.append("0\tOK\n");
			for (String[] a : achievements) {
				if (a[0].equals(who)) {
					boolean unlocked = a[4].length() > 0;
					record(out, unlocked ? "1" : "0", a[1], a[2], a[3], unlocked ? String.valueOf(time(a[4])) : "0");
				}
			}
		} else if (call.equals("friends") || call.equals("friendRequests")) {
			out.append("0\tOK\n");
			for (User u : userOrder) {
				if (call.equals("friends") ? areFriends(me.account, u.account) : pair(requests, u.account, me.account) >= 0) {
					userRecord(out, u);
				}
			}
		} else if (call.equals("rankings")) {
			List<User> all = byScore();
			List<User> ranked = new ArrayList<User>();
			for (User u : all) {
				if (!"1".equals(q.get("scope")) || u == me || areFriends(me.account, u.account)) {
					ranked.add(u);
				}
			}
			int[] p = page(out, ranked.size(), q);
			for (int i = p[0]; i < p[1]; i++) {
				User u = ranked.get(i);
				record(out, String.valueOf(all.indexOf(u) + 1), u.account, u.name, String.valueOf(u.score));
			}
		} else if (call.equals("challenge")) {
			challenge(me, clean(q.get("title")), toInt(q.get("hours")), out);
		} else if (call.equals("acceptChallenge")) {
			Item c = find(challenges, clean(q.get("id")));
			if (c == null || !c.to.equals(me.account) || !c.state.equals("open")) {
				out.append("2002\t没有可应战的挑战\n");
			} else {
				c.state = "accepted";
				out.append("0\t已应战\n");
				record(out, c.id);
				event(me.name + " 接受了 " + users.get(c.from).name + " 的挑战");
			}
		} else if (call.equals("challenges")) {
			boolean sent = "1".equals(q.get("box"));
			List<Item> list = new ArrayList<Item>();
			for (Item c : newestFirst(challenges)) {
				if ((sent ? c.from : c.to).equals(me.account)) {
					list.add(c);
				}
			}
			int[] p = page(out, list.size(), q);
			for (int i = p[0]; i < p[1]; i++) {
				Item c = list.get(i);
				User peer = users.get(sent ? c.to : c.from);
				record(out, c.id, peer.account, peer.name, String.valueOf(c.hours), String.valueOf(c.time),
						String.valueOf(sent ? c.toScore : c.fromScore), c.state);
			}
		} else if (call.equals("score")) {
			score(me, toInt(q.get("score")), clean(q.get("challenge")), out);
		} else if (call.equals("comments")) {
			List<Item> list = new ArrayList<Item>();
			for (Item c : newestFirst(comments)) {
				if (!"1".equals(q.get("view")) || c.from.equals(me.account)) {
					list.add(c);
				}
			}
			int[] p = page(out, list.size(), q);
			for (int i = p[0]; i < p[1]; i++) {
				Item c = list.get(i);
				record(out, users.get(c.from).name, String.valueOf(c.time), c.text);
			}
		} else if (call.equals("say")) {
			String text = clean(q.get("text"));
			if (text.trim().length() == 0) {
				out.append("1003\t不能为空!\n");
			} else {
				comments.add(item(null, me.account, null, System.currentTimeMillis(), text));
				out.append("0\t发表成功\n");
			}
		} else if (call.equals("messages")) {
			List<Item> list = new ArrayList<Item>();
			for (Item m : newestFirst(messages)) {
				if (m.to.equals(me.account) || m.from.equals(me.account)) {
					list.add(m);
				}
			}
			int[] p = page(out, list.size(), q);
			for (int i = p[0]; i < p[1]; i++) {
				messageRecord(out, list.get(i), me);
			}
		} else if (call.equals("message")) {
			Item m = find(messages, clean(q.get("id")));
			if (m == null || !(m.to.equals(me.account) || m.from.equals(me.account))) {
				out.append("1004\t没有这条消息\n");
			} else {
				out.append("0\tOK\n");
				messageRecord(out, m, me);
			}
		} else if (call.equals("sendMessage")) {
			String text = clean(q.get("text"));
			User to = users.get(clean(q.get("to")));
			if (to == null) {
				out.append("2001\t没有这个玩家\n");
			} else if (text.trim().length() == 0) {
				out.append("1003\t不能为空!\n");
			} else {
				messages.add(item("m" + nextId++, me.account, to.account, System.currentTimeMillis(), text));
				out.append("0\t发送成功\n");
			}
		} else if (call.equals("deleteMessage")) {
			Item m = find(messages, clean(q.get("id")));
			if (m == null || !(m.to.equals(me.account) || m.from.equals(me.account))) {
				out.append("1004\t没有这条消息\n");
			} else {
				messages.remove(m);
				out.append("0\t已删除\n");
			}
		} else if (call.equals("acceptFriend") || call.equals("ignoreFriend")) {
			int i = pair(requests, account, me.account);
			if (i < 0) {
				out.append("2003\t没有这个好友请求\n");
			} else {
				requests.remove(i);
				if (call.equals("acceptFriend")) {
					friends.add(new String[] { me.account, account });
					event(me.name + " 和 " + users.get(account).name + " 成为了好友");
				}
				out.append("0\tOK\n");
			}
		} else if (call.equals("addFriend")) {
			if (!users.containsKey(account) || account.equals(me.account)) {
				out.append("2001\t没有这个玩家\n");
			} else if (areFriends(me.account, account) || pair(requests, me.account, account) >= 0) {
				out.append("2004\t已是好友或已发出请求\n");
			} else {
				requests.add(new String[] { me.account, account });
				out.append("0\t好友请求已发送\n");
			}
		} else if (call.equals("search")) {
			search(me, q, out);
		} else if (call.equals("profile")) {
			String name = clean(q.get("text")).trim();
			if (name.length() == 0) {
				out.append("1003\t不能为空!\n");
			} else {
				event(me.name + " 改名为 " + name);
				me.name = name;
				out.append("0\t修改成功\n");
				userRecord(out, me);
			}
		}
	}

	private void challenge(User me, String target, int hours, StringBuilder out) {
		User to = users.get(target);
		if (to == null || to == me) {
			out.append("2001\t没有这个玩家\n");
			return;
		}
		for (Item c : challenges) {
			if (c.from.equals(me.account) && c.to.equals(target) && !c.state.equals("done")) {
				out.append("3001\t你向 " + to.name + " 发起的挑战还未结束\n");
				return;
			}
		}
		Item c = item("c" + nextId++, me.account, target, System.currentTimeMillis(), null);
		c.hours = hours;
		challenges.add(c);
		event(me.name + " 向 " + to.name + " 发起了" + hours + "小时挑战");
		out.append("0\t挑战已发出\n");
		record(out, c.id);
	}

	/**
	 * The best score counts for the rankings; with a challenge id it is also that challenge's.
	 */
	private void score(User me, int score, String challengeId, StringBuilder out) {
		if (score > me.score) {
			me.score = score;
		}
		if (challengeId.length() > 0) {
			Item c = find(challenges, challengeId);
			if (c == null || !(c.from.equals(me.account) || c.to.equals(me.account))) {
				out.append("2002\t没有这个挑战\n");
				return;
			}
			if (c.from.equals(me.account)) {
				c.fromScore = score;
			} else {
				c.toScore = score;
			}
			if (c.fromScore >= 0 && c.toScore >= 0) {
				c.state = "done";
			}
		}
		event(me.name + " 得到了 " + score + " 分");
		out.append("0\t分数已记录\n");
	}

	private void search(User me, Map<String, String> q, StringBuilder out) {
		String nick = clean(q.get("nickname")), phone = clean(q.get("phone"));
		String province = clean(q.get("province")), city = clean(q.get("city"));
		int gender = toInt(q.get("gender"));
		List<User> found = new ArrayList<User>();
		for (User u : userOrder) {
			if (u != me && u.name.contains(nick) && u.phone.startsWith(phone) && u.province.contains(province)
					&& u.city.contains(city) && (gender == 0 || u.gender == gender)) {
				found.add(u);
			}
		}
		int[] p = page(out, found.size(), q);
		for (int i = p[0]; i < p[1]; i++) {
			userRecord(out, found.get(i));
		}
	}

	private void messageRecord(StringBuilder out, Item m, User me) {
		boolean received = m.to.equals(me.account);
		int kind = received && !m.delivered ? 1 : 0;
		if (received) {
			m.delivered = true;
		}
		record(out, m.id, String.valueOf(kind), users.get(m.from).name, String.valueOf(m.time), m.text,
				received ? m.from : m.to);
	}

	/**
	 * Writes the status line of a page and returns the range of its records.
	 */
	private static int[] page(StringBuilder out, int count, Map<String, String> q) {
		int size = Math.max(1, toInt(q.get("size")));
		int total = Math.max(1, (count + size - 1) / size);
		int current = Math.min(total, Math.max(1, toInt(q.get("page"))));
		out.append("0\tOK\t").append(total).append('\t').append(current).append('\n');
		int from = (current - 1) * size;
		return new int[] { from, Math.min(count, from + size) };
	}

	private void event(String text) {
		activity.add(item(null, null, null, System.currentTimeMillis(), text));
	}

	private boolean areFriends(String a, String b) {
		return pair(friends, a, b) >= 0 || pair(friends, b, a) >= 0;
	}

	private static int pair(List<String[]> list, String a, String b) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i)[0].equals(a) && list.get(i)[1].equals(b)) {
				return i;
			}
		}
		return -1;
	}

	private List<User> byScore() {
		List<User> list = new ArrayList<User>(userOrder);
		Collections.sort(list, new Comparator<User>() {
			public int compare(User a, User b) {
				return b.score - a.score;
			}
		});
		return list;
	}

	private int rank(User u) {
		return byScore().indexOf(u) + 1;
	}

	private static List<Item> newestFirst(List<Item> items) {
		List<Item> list = new ArrayList<Item>(items);
		Collections.sort(list, new Comparator<Item>() {
			public int compare(Item a, Item b) {
				return a.time < b.time ? 1 : a.time > b.time ? -1 : 0;
			}
		});
		return list;
	}

	private static Item find(List<Item> items, String id) {
		for (Item i : items) {
			if (i.id.equals(id)) {
				return i;
			}
		}
		return null;
	}

	private void userRecord(StringBuilder out, User u) {
		record(out, u.account, u.name, String.valueOf(u.points), u.signature, u.province, u.city,
				String.valueOf(u.score), String.valueOf(rank(u)));
	}

	private static void record(StringBuilder out, String... fields) {
		for (int i = 0; i < fields.length; i++) {
			if (i > 0) {
				out.append('\t');
			}
			out.append(clean(fields[i]));
		}
		out.append('\n');
	}

	/**
	 * No field holds a tab or a line break.
	 */
	private static String clean(String s) {
		return s == null ? "" : s.replace('\t', ' ').replace('\r', ' ').replace('\n', ' ');
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
