/*
 * Lays out labels in lines, scrolls its content, and lets LEFT/RIGHT pick among the entries in
 * actions. Each adder places an entry at a layout cursor in menu-relative coordinates and then
 * calls refresh to recompute the content height. paintContent translates the graphics to (posX,
 * drawY - scrollY) so those positions land on screen, and clips only when the height is fixed.
 * FIRE reports the selected action index to owner.handleEvent.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

/**
 * A block of lines: addItem and addText(String, int) start a line, the other adders go on to the
 * right. entries are placed relative to (posX, drawY); actions are the entries that can be chosen,
 * with LEFT/RIGHT, while the menu is focused.
 */
public class Menu extends Label {
	public int gap = 4;
	public int itemSpacing = 2;
	public int padX;
	public int padY;
	public boolean autoHeight = true;
	public byte barWidth;
	public int columns;
	public boolean wrap = true;
	public boolean cyclic = true;
	public boolean scrollable;
	public int innerWidth;
	public int itemHeight;
	public int drawY;
	public Vector entries = new Vector();
	public Vector actions = new Vector();
	public int selectedIndex = -1;
	/**
	 * Layout cursor: the top of the current line, its tallest entry so far, its right edge, and
	 * whether the line is still empty.
	 */
	private int lineTop;
	private int lineHeight;
	private int lineRight;
	private boolean lineEmpty;
	private int scrollY;

	public static Menu wrap(String text, int wrapWidth, Font font) {
		Menu menu = new Menu();
		menu.font = font;
		menu.width = wrapWidth;
		menu.innerWidth = wrapWidth;
		menu.scrollable = true;
		GraphicsUtil.addWrapped(menu, text, wrapWidth, 0);
		return menu;
	}

	public void addItem(Label item) {
		// The first entry is placed by the reset in addEntry. Later lines start below the tallest
		// entry of the current line, e.g. top 3, height 14 and spacing 2 give a next top of 19.
		if (this.entries.size() > 0) {
			this.lineTop += this.lineHeight + this.itemSpacing;
			this.lineHeight = 0;
			this.lineRight = this.padX;
			this.lineEmpty = true;
		}
		addEntry(item);
	}

	public ListItem addText(String text, int color) {
		Vector lines = new Vector();
		// With wrap off, or with no positive innerWidth (no width set yet), the text stays on one
		// line.
		if (this.wrap && this.innerWidth > 0) {
			lines = GraphicsUtil.wrapLines(text, this.innerWidth, this.font);
		} else {
			lines.addElement(text);
		}
		return addLines(lines, color);
	}

	/**
	 * Each line a new line of the block; the first is returned.
	 */
	ListItem addLines(Vector lines, int color) {
		ListItem first = null;
		for (int i = 0; i < lines.size(); i++) {
			ListItem item = new ListItem();
			item.color = color;
			item.text = (String) lines.elementAt(i);
			addItem(item);
			if (first == null) {
				first = item;
			}
		}
		return first;
	}

	public void addEntry(Label item) {
		// An empty menu starts its cursor at the padding corner.
		if (this.entries.size() == 0) {
			this.lineTop = this.padY;
			this.lineRight = this.padX;
			this.lineHeight = 0;
			this.lineEmpty = true;
		}
		if (item.text != null) {
			if (item.font == null) {
				item.font = this.font != null ? this.font : Theme.smallFont;
			}
			// Sizes already set, as by the font constructor of Label or the padding of MenuButton,
			// are kept.
			if (item.width == 0) {
				item.width = item.font.stringWidth(item.text);
			}
			if (item.height == 0) {
				item.height = item.font.getHeight();
			}
		}
		// With padX 6 and gap 16, a first entry 40 wide sits at x 6 and the next at 6 + 40 + 16 =
		// 62.
		item.posX = this.lineEmpty ? this.lineRight : this.lineRight + this.gap;
		item.posY = this.lineTop;
		this.lineRight = item.posX + item.width;
		this.lineHeight = Math.max(this.lineHeight, item.height);
		this.lineEmpty = false;
		this.entries.addElement(item);
		refresh();
	}

	public void addLabel(String text, int color, Font font) {
		addEntry(new Label(color, text, font));
	}

	public void addText(String text, Font font) {
		addEntry(new Label(0, text, font));
	}

	public void addNote(String text, int color) {
		addEntry(new Label(color, text, this.font));
	}

	public void addImage(BitmapItem item) {
		addEntry(item);
	}

	public void setSelected(int index) {
		this.selectedIndex = index;
	}

	public void setBounds(int x, int y, int w, int h) {
		this.posX = x;
		this.posY = y;
		this.drawY = y;
		this.width = w;
		// An autoHeight menu ignores h; refresh then sets its height from the content.
		if (!this.autoHeight) {
			this.height = h;
		}
		refresh();
	}

	public void setRowHeight(int h) {
		if (!this.autoHeight) {
			this.height = h;
		}
	}

	/**
	 * Content height from the entries; an autoHeight menu is as high as its content.
	 */
	public void refresh() {
		this.innerWidth = this.width - this.padX - this.padX;
		int bottom = 0;
		for (int i = 0; i < this.entries.size(); i++) {
			Label e = (Label) this.entries.elementAt(i);
			bottom = Math.max(bottom, e.posY + e.height);
		}
		// The lowest entry bottom plus padY, e.g. 33 + 3 = 36; with no entries it is just padY.
		this.itemHeight = bottom + this.padY;
		if (this.autoHeight) {
			this.height = this.itemHeight;
		}
	}

	public boolean atTop() {
		return this.scrollY <= 0;
	}

	public boolean atBottom() {
		// Always true when the content is no taller than the menu, since the limit is then zero or
		// negative.
		return this.scrollY >= this.itemHeight - this.height;
	}

	public void update() {
		if (!this.focused) {
			return;
		}
		int count = this.actions.size();
		int step = this.font != null ? this.font.getHeight() : 12;
		switch (GameCanvas.pressedCode) {
		case Canvas.LEFT:
			// selectedIndex starts at -1, so the first RIGHT picks action 0 and, when cyclic, the
			// first LEFT picks the last action.
			if (this.selectedIndex > 0) {
				this.selectedIndex--;
			} else if (this.cyclic && count > 0) {
				this.selectedIndex = count - 1;
			}
			break;
		case Canvas.RIGHT:
			if (this.selectedIndex < count - 1) {
				this.selectedIndex++;
			} else if (this.cyclic && count > 0) {
				this.selectedIndex = 0;
			}
			break;
		case Canvas.UP:
			// Each step is one font line, or 12 pixels without a font, clamped to the range
			// 0..itemHeight - height.
			if (this.scrollable && !atTop()) {
				this.scrollY = Math.max(0, this.scrollY - step);
			}
			break;
		case Canvas.DOWN:
			if (this.scrollable && !atBottom()) {
				this.scrollY = Math.min(this.itemHeight - this.height, this.scrollY + step);
			}
			break;
		case Canvas.FIRE:
			if (this.owner != null) {
				// The index may still be -1 if no action was ever chosen.
				this.owner.handleEvent(this, this.selectedIndex);
			}
			break;
		}
	}

	public void paint(Graphics g) {
		// Bypasses Label.paint, so the menu itself is never drawn focused; only its chosen action
		// is.
		paintContent(g);
	}

	public void paintContent(Graphics g) {
		Label[] all;
		// Iterates a snapshot copied under the vector's lock, so entries added during the pass do
		// not disturb it.
		synchronized (this.entries) {
			all = new Label[this.entries.size()];
			this.entries.copyInto(all);
		}
		Label chosen = null;
		if (this.focused && this.selectedIndex >= 0 && this.selectedIndex < this.actions.size()) {
			chosen = (Label) this.actions.elementAt(this.selectedIndex);
		}
		if (!this.autoHeight) {
			GraphicsUtil.saveClip(g);
			g.clipRect(this.posX, this.drawY, this.width, this.height);
		}
		int dy = this.drawY - this.scrollY;
		g.translate(this.posX, dy);
		for (int i = 0; i < all.length; i++) {
			if (this.font != null) {
				g.setFont(this.font);
			}
			// Focus points at the entry only when it is the chosen action, which makes Label.paint
			// use paintFocused for it. The previous focus is restored after each entry.
			Label previous = Focus.set(all[i] == chosen ? chosen : null);
			all[i].paint(g);
			Focus.set(previous);
		}
		g.translate(-this.posX, -dy);
		if (!this.autoHeight) {
			GraphicsUtil.restoreClip(g);
		}
	}
}
