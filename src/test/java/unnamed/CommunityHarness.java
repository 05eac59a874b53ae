package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.lcdui.Canvas;

import stubs.CommunityServer;

/**
 * Starts the community stand-in on a free port with a few activity entries, and the client
 * against a given port.
 */
final class CommunityHarness {
	/**
	 * This is more than one page of ten, so the main page shows entries 13 to 4 followed by a
	 * paging row.
	 */
	static final int ENTRIES = 13;

	static CommunityServer startServer(int port) throws Exception {
		// Each line is a tab-separated record: its kind, then its fields. The self line names u1
		// as the player.
		StringBuilder data = new StringBuilder("self\tu1\nsettings\t成就\t111111\t0\nuser\tu1\t小明\t10\t开心\t广东\t广州\t100\t1\t1380\n");
		for (int i = 1; i <= ENTRIES; i++) {
			// The times rise with i, so 动态13 is the newest.
			data.append("activity\t2026-11-" + (10 + i) + " 10:00\t动态" + i + "\n");
		}
		return serve(port, data.toString());
	}

	/** The stand-in on the port (0: a free one) with the given data file contents. */
	static CommunityServer serve(int port, String data) throws Exception {
		File file = File.createTempFile("community", ".txt");
		// The temp file is deleted when the JVM exits.
		file.deleteOnExit();
		// The file is written in UTF-8 because the data holds Chinese text.
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		out.write(data);
		out.close();
		return CommunityServer.start(port, file.getPath());
	}

	static void startClient(int port) throws Exception {
		Map<String, String> jad = new HashMap<String, String>();
		jad.put("MIDlet-Name", "community");
		jad.put("Community-Server-URL", "http://127.0.0.1:" + port);
		MidletHarness.start("unnamed.MainMidlet", jad);
	}

	/** The main page once it is shown, null after the timeout. */
	static ActivityPage mainPage() throws Exception {
		MidletHarness.waitFor(new MidletHarness.Condition() {
			public boolean holds() {
				return GameState.page instanceof ActivityPage;
			}
		}, 10000);
		// This returns null rather than failing, so the caller's assert names what was missing.
		return GameState.page instanceof ActivityPage ? (ActivityPage) GameState.page : null;
	}

	/** The text of each activity row, the paging row left out. */
	static List<String> rowTexts(ActivityPage page) {
		List<String> texts = new ArrayList<String>();
		// size - 1, because the last row is the paging row.
		for (int i = 0; i < page.pagePanel.rows.size() - 1; i++) {
			Menu block = ((ListRow) page.pagePanel.rows.elementAt(i)).textBlock;
			StringBuilder text = new StringBuilder();
			for (int j = 0; j < block.entries.size(); j++) {
				text.append(((Label) block.entries.elementAt(j)).text);
			}
			texts.add(text.toString());
		}
		return texts;
	}

	/** Holds the key of a game action long enough for the client's 100 ms frame. */
	static void key(int gameAction) throws Exception {
		// 150 ms is longer than one 100 ms frame, so the client sees the key held. The 50 ms pause
		// lets it see the release.
		MidletHarness.hold(((Canvas) MidletHarness.current()).getKeyCode(gameAction), 150);
		Thread.sleep(50);
	}
}
