/*
 * Rows are kept in order along with a flag for each, telling whether the row starts a new line or
 * sits beside the one before it. refresh stacks the lines from the rows' heights, and setSelected
 * moves inner-menu focus and scrolls the chosen row into view. Once a tab is added, refresh keeps
 * positions as they were given and key handling switches to tab mode. paintContent paints a copy
 * of the rows, clipped and shifted by the scroll, and then draws the scroll bar and border.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

/**
 * A list of rows placed relative to the panel and scrolled to keep the selected one in view:
 * UP/DOWN choose a row, LEFT/RIGHT go to the row's own Menu, FIRE tells the owner. A tab bar
 * (addTab) chooses with LEFT/RIGHT and tells the owner of each change. setItemWidth sets the
 * width its rows get.
 */
public class ItemPanel extends Label {
	/**
	 * Only addTab reads this.
	 */
	public boolean wrap = true;
	public int padX = 2;
	public int padY = 2;
	public boolean showBorder = true;
	public boolean scrollable;
	public boolean cyclic = true;
	public int itemSpacing = 2;
	public int gap = 4;
	/**
	 * Width minus the padding on both sides, set by setBounds; rows with no width get it unless
	 * itemWidth is positive.
	 */
	public int innerWidth;
	public boolean listMode;
	public int itemWidth;
	public int value;
	public boolean useActionCode;
	public int selectedIndex;
	public Vector rows = new Vector();
	/**
	 * Matches rows one for one: TRUE where a row begins a line, FALSE where it sits beside the
	 * previous row.
	 */
	Vector lineStarts = new Vector();
	/**
	 * Set by the first addTab and never cleared; from then on refresh leaves positions and
	 * contentHeight as they are.
	 */
	private boolean tabs;
	private int scrollY;
	/**
	 * The height of all lines plus padding, recomputed only while no tab has been added.
	 */
	private int contentHeight;

	public void setItemWidth(int width) {
		this.itemWidth = width;
	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		this.innerWidth = w - this.padX - this.padX;
	}

	public void addItem(Label row) {
		if (row.width == 0) {
			// A width of 0 means unset; e.g. width 100 and padX 2 give 96 when itemWidth is 0.
			row.width = this.itemWidth > 0 ? this.itemWidth : this.innerWidth;
		}
		row.posX = this.padX;
		this.rows.addElement(row);
		this.lineStarts.addElement(Boolean.TRUE);
		refresh();
	}

	public void addEntry(Label row) {
		if (this.rows.size() == 0) {
			addItem(row);
			return;
		}
		Label last = (Label) this.rows.lastElement();
		// Placed gap pixels right of the last row; refresh gives it the same line top.
		row.posX = last.posX + last.width + this.gap;
		this.rows.addElement(row);
		this.lineStarts.addElement(Boolean.FALSE);
		refresh();
	}

	/**
	 * Tabs keep the place they are given, unless wrap flows them along a line.
	 */
	public void addTab(MenuButton tab) {
		this.tabs = true;
		if (this.wrap) {
			int x = this.padX;
			int y = this.padY;
			if (this.rows.size() > 0) {
				Label last = (Label) this.rows.lastElement();
				x = last.posX + last.width + this.gap;
				y = last.posY;
				// The tab wraps to a new line when its right edge would pass the right padding,
				// going below the last tab by that tab's height plus itemSpacing.
				if (x + tab.width > this.width - this.padX) {
					x = this.padX;
					y = last.posY + last.height + this.itemSpacing;
				}
			}
			tab.posX = x;
			tab.posY = y;
		}
		this.rows.addElement(tab);
		this.lineStarts.addElement(Boolean.TRUE);
	}

	public Label selectedItem() {
		if (this.selectedIndex < 0 || this.selectedIndex >= this.rows.size()) {
			return null;
		}
		return (Label) this.rows.elementAt(this.selectedIndex);
	}

	public void setFocus(Label row) {
		int i = this.rows.indexOf(row);
		if (i >= 0) {
			setSelected(i);
		}
	}

	/**
	 * The chosen row's own Menu takes LEFT/RIGHT while the row is chosen.
	 */
	public void setSelected(int index) {
		// The old row's menu loses focus before the index changes.
		Menu menu = innerMenu(selectedItem());
		if (menu != null) {
			menu.focused = false;
		}
		this.selectedIndex = index;
		Label row = selectedItem();
		menu = innerMenu(row);
		if (menu != null) {
			menu.focused = true;
			// A menu with actions and no choice starts on its first action.
			if (menu.selectedIndex < 0 && menu.actions.size() > 0) {
				menu.selectedIndex = 0;
			}
		}
		if (row != null) {
			// Scrolls just enough to show the row with its padding; e.g. height 60, padY 2 and a
			// row at 80 of height 20 from scrollY 0 give min(78, 42) = 42. An index of -1 leaves
			// the scroll as it is.
			if (row.posY - this.padY < this.scrollY) {
				this.scrollY = Math.max(0, row.posY - this.padY);
			} else if (row.posY + row.height + this.padY > this.scrollY + this.height) {
				this.scrollY = Math.min(row.posY - this.padY, row.posY + row.height + this.padY - this.height);
			}
		}
	}

	private static Menu innerMenu(Label row) {
		if (row instanceof SelectableItem) {
			return ((SelectableItem) row).menu;
		}
		if (row instanceof ListRow) {
			return ((ListRow) row).textBlock;
		}
		return null;
	}

	/**
	 * Lines are stacked again from the rows' present heights.
	 */
	public void refresh() {
		if (!this.tabs) {
			int y = this.padY;
			int lineHeight = 0;
			for (int i = 0; i < this.rows.size(); i++) {
				Label row = (Label) this.rows.elementAt(i);
				// Each TRUE flag moves y below the tallest row of the line before it.
				if (i > 0 && this.lineStarts.elementAt(i) == Boolean.TRUE) {
					y += lineHeight + this.itemSpacing;
					lineHeight = 0;
				}
				row.posY = y;
				lineHeight = Math.max(lineHeight, row.height);
			}
			this.contentHeight = y + lineHeight + this.padY;
		}
		// Clamped to between 0 and contentHeight - height; content shorter than the panel gives 0.
		this.scrollY = Math.max(0, Math.min(this.scrollY, this.contentHeight - this.height));
		if (selectedItem() != null) {
			// Selecting again applies focus and scrolling to rows that have moved.
			setSelected(this.selectedIndex);
		}
	}

	public void refreshItems() {
		refresh();
	}

	public void update() {
		if (this.focused) {
			handleInput();
		}
	}

	protected void handleInput() {
		int code = this.useActionCode ? GameCanvas.actionCode : GameCanvas.pressedCode;
		if (code == 0) {
			return;
		}
		Label row = selectedItem();
		if (row != null) {
			// The chosen row sees every key before the panel acts on it.
			row.onAction();
		}
		int count = this.rows.size();
		if (this.tabs) {
			// Tabs do not wrap at either end, and each change tells the owner.
			if (code == Canvas.LEFT && this.selectedIndex > 0 || code == Canvas.RIGHT && this.selectedIndex < count - 1) {
				setSelected(this.selectedIndex + (code == Canvas.LEFT ? -1 : 1));
				fire();
			} else if (code == Canvas.FIRE) {
				fire();
			}
			return;
		}
		switch (code) {
		case Canvas.UP:
			// The selection moves only when the row's canScrollUp returns true.
			if (row != null && !row.canScrollUp()) {
				break;
			}
			if (this.selectedIndex > 0) {
				setSelected(this.selectedIndex - 1);
			} else if (this.listMode) {
				// In list mode, UP past the first row clears the selection and gives up focus.
				setSelected(-1);
				this.focused = false;
			} else if (this.cyclic && count > 0) {
				setSelected(count - 1);
			}
			break;
		case Canvas.DOWN:
			if (row != null && !row.canScrollDown()) {
				break;
			}
			if (this.selectedIndex < count - 1) {
				setSelected(this.selectedIndex + 1);
			} else if (this.cyclic && count > 0) {
				setSelected(0);
			}
			break;
		case Canvas.LEFT:
		case Canvas.RIGHT:
			Menu menu = innerMenu(row);
			if (menu != null) {
				menu.update();
			}
			break;
		case Canvas.FIRE:
			fire();
			break;
		}
	}

	private void fire() {
		if (this.owner != null) {
			this.owner.handleEvent(this, this.selectedIndex);
		}
	}

	public void paint(Graphics g) {
		paintContent(g);
	}

	public void paintContent(Graphics g) {
		Label[] all;
		// A snapshot taken under the Vector's lock, so the loop paints a fixed array.
		synchronized (this.rows) {
			all = new Label[this.rows.size()];
			this.rows.copyInto(all);
		}
		// Only a focused panel, or a tab bar, marks a chosen row.
		Label chosen = this.focused || this.tabs ? selectedItem() : null;
		GraphicsUtil.saveClip(g);
		g.clipRect(this.posX, this.posY, this.width, this.height);
		int dy = this.posY - this.scrollY;
		g.translate(this.posX, dy);
		for (int i = 0; i < all.length; i++) {
			Label row = all[i];
			// Only rows that overlap the visible window are painted.
			if (row.posY + row.height > this.scrollY && row.posY < this.scrollY + this.height) {
				// The chosen row is painted with Focus set to it, and the earlier value is put
				// back after each row.
				Label previous = Focus.set(row == chosen ? row : null);
				row.paint(g);
				Focus.set(previous);
			}
		}
		g.translate(-this.posX, -dy);
		GraphicsUtil.restoreClip(g);
		if (this.scrollable && this.contentHeight > this.height) {
			// The bar's length is the visible share, at least 6; e.g. height 60 and content 120
			// give 30, placed by scrollY / 60.
			int barHeight = Math.max(6, this.height * this.height / this.contentHeight);
			int barY = this.posY + (this.height - barHeight) * this.scrollY / (this.contentHeight - this.height);
			g.setColor(13158600);
			g.fillRect(this.posX + this.width - 3, barY, 3, barHeight);
		}
		if (this.showBorder) {
			g.setColor(13158600);
			g.drawRect(this.posX, this.posY, this.width - 1, this.height - 1);
		}
	}
}
