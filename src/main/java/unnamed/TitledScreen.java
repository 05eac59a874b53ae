package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

/**
 * A community page: a frame (area*) with a 25-pixel title band, the content area under it, and
 * its children. Pages take keys in update() and are told of their children's choices in
 * handleEvent.
 */
public class TitledScreen {
	public int areaX;
	public int areaY;
	public int areaWidth;
	public int areaHeight;
	public int contentX;
	public int contentY;
	public int contentWidth;
	public int contentHeight;
	public Font font = Theme.smallFont;
	public Vector children = new Vector();

	public TitledScreen() {
		// The content area is taken from this first layout. A later setMode does not move it.
		setMode((byte) 0);
		this.contentX = this.areaX;
		// 25 is the title band that paint draws: 12 + 11 + 2 pixels.
		this.contentY = this.areaY + 25;
		this.contentWidth = this.areaWidth;
		this.contentHeight = this.areaHeight - 25;
	}

	/**
	 * 0 the whole screen; 1 a box in the middle, 4 a larger one for longer text.
	 */
	public void setMode(byte mode) {
		int w = GameCanvas.width;
		int h = GameCanvas.height;
		if (mode == 0) {
			this.areaX = 0;
			this.areaY = 0;
			this.areaWidth = w;
			this.areaHeight = h;
			return;
		}
		// On a 240-pixel-wide screen, mode 4 gives a box 216 wide and the other modes 180.
		this.areaWidth = mode == 4 ? w * 9 / 10 : w * 3 / 4;
		this.areaHeight = mode == 4 ? h * 3 / 5 : h * 2 / 5;
		this.areaX = (w - this.areaWidth) / 2;
		this.areaY = (h - this.areaHeight) / 2;
	}

	public void addItem(Label item) {
		// An item is added only once, but its owner is set every time.
		if (!this.children.contains(item)) {
			this.children.addElement(item);
		}
		item.owner = this;
	}

	public void addTitleBand(String title, int height, int y, int textX) {
		SidebarLabel band = new SidebarLabel(this, title, textX);
		band.setBounds(0, y, this.areaWidth, height);
		addItem(band);
	}

	public ItemPanel addTabBar(String tab0, String tab1, int height, int y) {
		ItemPanel bar = new ItemPanel();
		bar.padX = 0;
		bar.padY = 0;
		bar.gap = 0;
		bar.showBorder = false;
		bar.setBounds(this.contentX, y, this.contentWidth, height);
		String[] titles = { tab0, tab1 };
		for (int i = 0; i < 2; i++) {
			MenuButton tab = new MenuButton(titles[i], this.font);
			// Each tab takes half the content width. An odd width leaves one pixel over: 241 gives
			// two tabs of 120.
			tab.width = this.contentWidth >> 1;
			tab.height = height;
			bar.addTab(tab);
		}
		// The first tab starts selected.
		bar.setSelected(0);
		addItem(bar);
		return bar;
	}

	public void update() {
	}

	public void handleEvent(Object source, int index) {
	}

	public void onInput() {
	}

	public void paint(Graphics g) {
		g.setColor(16777215);
		g.fillRect(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
		g.setColor(6842982);
		// The title band has three stripes of 12, 11 and 2 pixels.
		g.fillRect(this.areaX, this.areaY, this.areaWidth, 12);
		g.setColor(2499621);
		g.fillRect(this.areaX, this.areaY + 12, this.areaWidth, 11);
		g.setColor(4159242);
		g.fillRect(this.areaX, this.areaY + 23, this.areaWidth, 2);
		// The name is drawn only when appName is set.
		if (GameState.appName != null) {
			g.setFont(Theme.smallBoldFont);
			g.setColor(16777215);
			GraphicsUtil.drawCenteredText(g, GameState.appName, this.areaX + (this.areaWidth >> 1), this.areaY + 12);
		}
	}

	/**
	 * The frame, then each child; a reload thread may change the children meanwhile.
	 */
	public void paintContent(Graphics g) {
		paint(g);
		Label[] all;
		// The copy is made under the lock and the children are painted outside it, so a reload
		// thread waits only for the copy.
		synchronized (this.children) {
			all = new Label[this.children.size()];
			this.children.copyInto(all);
		}
		for (int i = 0; i < all.length; i++) {
			// The font is set again before each child, since a child may change it.
			g.setFont(this.font);
			all[i].paint(g);
		}
	}
}
