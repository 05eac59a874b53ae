/*
 * Static helpers for a MIDP client: text drawing and wrapping measured with a Font, a shared stack
 * of clip rectangles, date formatting, text cleaning, and a record store of message ids. The clip
 * stack lives in static fields, so saveClip and restoreClip must be called in matching pairs. Each
 * record store helper opens the store itself, and close releases it whether or not the work
 * failed.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Helpers of the community client.
 */
public final class GraphicsUtil {
	/**
	 * The record store holding one message id per record, stored as UTF-8 bytes.
	 */
	private static final String ID_STORE = "msgIndex";

	/**
	 * Saved clip rectangles, four ints each (x, y, width, height); 32 slots hold eight nested
	 * saves.
	 */
	private static int[] clips = new int[32];

	/**
	 * Count of ints in use in clips, always a multiple of four.
	 */
	private static int clipDepth;

	public static void sleep(long millis) {
		// An interrupt is swallowed, so the sleep can end before millis have passed.
		try {
			Thread.sleep(millis);
		} catch (InterruptedException ignored) {
		}
	}

	public static void log(String text) {
		System.out.println(text);
	}

	public static Image loadImage(String path) {
		if (path == null) {
			return null;
		}
		// A missing or unreadable resource gives null, just as a null path does.
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			return null;
		}
	}

	public static void drawCenteredText(Graphics g, String text, int cx, int cy) {
		if (text != null) {
			// Anchor 17 is Graphics.HCENTER | Graphics.TOP; raising the top by half the font
			// height centres the text on cy, e.g. height 14 and cy 100 put the top at 93.
			g.drawString(text, cx, cy - (g.getFont().getHeight() >> 1), 17);
		}
	}

	public static void saveClip(Graphics g) {
		// A ninth nested save is not recorded, so each restoreClip should pair with a save that
		// fitted.
		if (clipDepth + 4 <= clips.length) {
			clips[clipDepth++] = g.getClipX();
			clips[clipDepth++] = g.getClipY();
			clips[clipDepth++] = g.getClipWidth();
			clips[clipDepth++] = g.getClipHeight();
		}
	}

	public static void restoreClip(Graphics g) {
		// With nothing saved, the current clip is left as it is.
		if (clipDepth >= 4) {
			clipDepth -= 4;
			g.setClip(clips[clipDepth], clips[clipDepth + 1], clips[clipDepth + 2], clips[clipDepth + 3]);
		}
	}

	public static void fillPanel(Graphics g, int rgb, int x, int y, int w, int h) {
		g.setColor(rgb);
		g.fillRect(x, y, w, h);
	}

	/**
	 * The text as lines no wider than width; a newline always breaks.
	 */
	public static Vector wrapLines(String text, int width, Font font) {
		Vector lines = new Vector();
		if (text == null) {
			return lines;
		}
		if (font == null) {
			font = Theme.smallFont;
		}
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n') {
				lines.addElement(line.toString());
				line.setLength(0);
				continue;
			}
			// The line breaks before the character that would overflow it, but never while it is
			// empty, so a character wider than width still gets its own line; e.g. width 20 with
			// 6-pixel characters turns "abcd" into "abc" and "d". A width of 0 or less never
			// breaks.
			if (line.length() > 0 && width > 0 && font.stringWidth(line.toString() + c) > width) {
				lines.addElement(line.toString());
				line.setLength(0);
			}
			line.append(c);
		}
		// The last line is always added, so "" gives one empty line and a trailing newline ends
		// with an empty line.
		lines.addElement(line.toString());
		return lines;
	}

	/**
	 * The text wrapped to the block's width, one new line of the menu each.
	 */
	public static void addWrapped(Menu menu, String text, int width, int color) {
		// The padding on both sides of the menu is taken off the width.
		menu.addLines(wrapLines(text, width - menu.padX - menu.padX, menu.font), color);
	}

	/**
	 * Appends the paging row, always the panel's last: 上一页, the page, 下一页.
	 */
	public static void addPagingRow(ItemPanel panel, int width, int pageTotal, int pageCurrent) {
		SelectableItem row = new SelectableItem();
		row.width = width;
		Menu menu = new Menu();
		menu.font = Theme.smallFont;
		menu.gap = 16;
		menu.focused = false;
		row.layout(menu);
		Label previous = new Label(4158986, "上一页", menu.font);
		menu.addItem(previous);
		menu.actions.addElement(previous);
		// The page shown between the two labels, e.g. "3/10".
		menu.addLabel(pageCurrent + "/" + pageTotal, 0, menu.font);
		Label next = new Label(4158986, "下一页", menu.font);
		menu.addEntry(next);
		menu.actions.addElement(next);
		row.layout(menu);
		panel.addItem(row);
		row.layout(menu);
	}

	/**
	 * The text as far as it fits in one line of the width, "..." marking a cut.
	 */
	public static String ellipsize(String text, int width, Font font) {
		Vector lines = wrapLines(text, width, font);
		// Text that fits on one line, or null, is returned whole, with null as "".
		if (lines.size() <= 1) {
			return text == null ? "" : text;
		}
		String line = (String) lines.elementAt(0);
		// Characters come off the first wrapped line until it fits together with "..."; this can
		// shrink to just "...".
		while (line.length() > 0 && font.stringWidth(line + "...") > width) {
			line = line.substring(0, line.length() - 1);
		}
		return line + "...";
	}

	public static String formatTime(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(millis));
		// Gives yyyy-MM-dd HH:mm in the default time zone; MONTH counts from 0, hence the + 1.
		return c.get(Calendar.YEAR) + "-" + twoDigits(c.get(Calendar.MONTH) + 1) + "-" + twoDigits(c.get(Calendar.DAY_OF_MONTH)) + " "
				+ twoDigits(c.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigits(c.get(Calendar.MINUTE));
	}

	private static String twoDigits(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	/**
	 * Tabs and line breaks become spaces: the server's records are tab-separated lines.
	 */
	public static String sanitize(String text) {
		if (text == null) {
			return "";
		}
		// Each character is replaced one for one, so the length stays the same.
		return text.replace('\t', ' ').replace('\r', ' ').replace('\n', ' ');
	}

	/**
	 * The ids of received messages not opened yet, each with its record id.
	 */
	public static Hashtable loadIdIndex() {
		Hashtable index = new Hashtable();
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(ID_STORE, true);
			RecordEnumeration e = store.enumerateRecords(null, null, false);
			while (e.hasNextElement()) {
				int recordId = e.nextRecordId();
				// Maps each id to its record id; if the same id is stored twice, the later record
				// replaces the earlier one in the table.
				index.put(new String(store.getRecord(recordId), "UTF-8"), new Integer(recordId));
			}
			e.destroy();
		} catch (Exception e) {
			// After a failure, the ids read so far are still returned.
			log("loadIdIndex " + e);
		}
		close(store);
		return index;
	}

	public static void markUnread(String id) {
		// A known id is not stored twice; the check reads the whole store.
		if (loadIdIndex().containsKey(id)) {
			return;
		}
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(ID_STORE, true);
			byte[] data = id.getBytes("UTF-8");
			store.addRecord(data, 0, data.length);
		} catch (Exception e) {
			log("markUnread " + e);
		}
		close(store);
	}

	public static void deleteById(int recordId) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(ID_STORE, true);
			store.deleteRecord(recordId);
		} catch (Exception e) {
			log("deleteById " + e);
		}
		close(store);
	}

	/**
	 * The store is null when opening failed; errors while closing are ignored.
	 */
	static void close(RecordStore store) {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (Exception ignored) {
			}
		}
	}
}
