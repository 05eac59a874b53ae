package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import engine.base.GameCanvas;

/**
 * A community page of server records: a title band, an optional bar (tabs or buttons) and a list
 * under it. A row is an icon and a text block ending in the row's actions, chosen with LEFT/RIGHT;
 * a paged list ends in the paging row. UP from the first row goes to the bar, DOWN from the bar
 * back to the list; 98 goes to backState, 99 leaves the community.
 */
abstract class ListPage extends TitledScreen {
	/**
	 * The tab or button bar, or null; the keys go either to the bar or to the list, never both.
	 */
	Label bar;
	int listTop;
	int backState;

	ListPage(String title, int backState) {
		this.backState = backState;
		this.font = Theme.smallFont;
		addTitleBand(title, 25, this.contentY, 6);
		// 25 is the title band's height, the same value passed to addTitleBand.
		this.listTop = this.contentY + 25;
	}

	/** The list the keys go to. */
	abstract ItemPanel list();

	ScrollPanel newList() {
		ScrollPanel list = new ScrollPanel();
		list.setItemWidth(this.contentWidth);
		// Read from bar at the time of this call, so a page adds its bar before newList.
		list.listMode = this.bar != null;
		// The list fills the space from listTop to the bottom of the content area.
		list.setBounds(0, this.listTop, this.contentWidth, this.contentY + this.contentHeight - this.listTop);
		return list;
	}

	/**
	 * A row of the icon, the accent title, the text (its '\n' start lines) and the actions on one
	 * line; row i of a list stands for record i.
	 */
	static ListRow addRow(ItemPanel list, Image icon, String title, String text, String[] actions) {
		ListRow row = new ListRow();
		row.highlighted = true;
		row.width = list.width;
		row.setIcon(icon);
		Menu block = new Menu();
		block.font = Theme.smallFont;
		// Set before filling, so the block has its width for wrapping.
		row.setTextBlock(block);
		block.addText(title, 4158986);
		if (text != null) {
			GraphicsUtil.addWrapped(block, text, block.width, 0);
		}
		for (int i = 0; actions != null && i < actions.length; i++) {
			Label action = new Label(4158986, actions[i], block.font);
			// The first action starts a new line under the text; the others follow on that line.
			if (i == 0) {
				block.addItem(action);
			} else {
				block.addEntry(action);
			}
			// Only the actions can be chosen, and their index is what action() returns.
			block.actions.addElement(action);
		}
		block.focused = false;
		// Set again after filling, so the row takes the block's height.
		row.setTextBlock(block);
		list.addItem(row);
		// Set once more after addItem, so the block's bounds come from the row's position at that
		// point.
		row.setTextBlock(block);
		return row;
	}

	/** The bar above the list: a line of buttons, LEFT/RIGHT choose, FIRE tells the page. */
	Menu addBar(String[] titles) {
		Menu menu = new Menu();
		menu.font = Theme.smallFont;
		menu.gap = 16;
		menu.padX = 6;
		menu.padY = 3;
		menu.setBounds(0, this.listTop, this.contentWidth, 0);
		for (int i = 0; i < titles.length; i++) {
			MenuButton button = new MenuButton(titles[i], menu.font);
			if (i == 0) {
				menu.addItem(button);
			} else {
				menu.addEntry(button);
			}
			menu.actions.addElement(button);
		}
		// The first button starts out chosen; the bar starts unfocused and the list holds the
		// keys.
		menu.selectedIndex = 0;
		menu.focused = false;
		addItem(menu);
		this.bar = menu;
		// setBounds was given height 0, but the autoHeight menu has taken its content height by
		// now.
		this.listTop += menu.height;
		return menu;
	}

	/** Tabs above the list; each change of tab tells the page. */
	ItemPanel addTabs(String tab0, String tab1, int selected) {
		ItemPanel tabs = addTabBar(tab0, tab1, 25, this.listTop);
		tabs.setSelected(selected);
		tabs.focused = false;
		this.bar = tabs;
		// 25 is the tab bar's height given to addTabBar.
		this.listTop += 25;
		return tabs;
	}

	void addPaging(ItemPanel list, int pageTotal, int pageCurrent) {
		GraphicsUtil.addPagingRow(list, this.contentWidth, pageTotal, pageCurrent);
	}

	/** -1 or 1 when FIRE fell on 上一页 or 下一页 of the paging row, else 0. */
	static int pageStep(ItemPanel list) {
		// Only the last row can be the paging row, and only if it is a SelectableItem.
		if (list.selectedIndex != list.rows.size() - 1 || !(list.selectedItem() instanceof SelectableItem)) {
			return 0;
		}
		Menu menu = ((SelectableItem) list.selectedItem()).menu;
		// Any action other than 上一页 counts as 下一页.
		return "上一页".equals(((Label) menu.actions.elementAt(menu.selectedIndex)).text) ? -1 : 1;
	}

	/** The action chosen in the selected row, -1 if none. */
	static int action(ItemPanel list) {
		Label row = list.selectedItem();
		// Also -1 for the paging row or any row that is not a ListRow.
		return row instanceof ListRow ? ((ListRow) row).textBlock.selectedIndex : -1;
	}

	static Vector users(Vector records) {
		Vector users = new Vector();
		for (int i = 0; records != null && i < records.size(); i++) {
			// The result is index-aligned with records.
			users.addElement(GameState.user((String[]) records.elementAt(i)));
		}
		return users;
	}

	public void update() {
		super.update();
		// 98 and 99 are checked before focus handling, so they work from both the bar and the
		// list.
		if (GameCanvas.pressedCode == 98) {
			GameState.engineState.pendingState = this.backState;
			return;
		}
		if (GameCanvas.pressedCode == 99) {
			GameState.goBack();
			return;
		}
		ItemPanel list = list();
		if (this.bar != null && this.bar.focused) {
			// DOWN leaves the bar only when the list has rows; otherwise the bar keeps the key.
			if (GameCanvas.pressedCode == Canvas.DOWN && list.rows.size() > 0) {
				this.bar.focused = false;
				list.focused = true;
				list.setSelected(0);
			} else {
				this.bar.update();
			}
		} else {
			list.update();
			// The list drops focus by itself when UP is pressed on the first row; the bar then
			// takes over.
			if (!list.focused && this.bar != null) {
				this.bar.focused = true;
			}
		}
	}
}
