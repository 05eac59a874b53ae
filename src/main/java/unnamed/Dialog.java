/*
 * Modal dialog screen in which showMessage wraps a message and appends confirm and cancel buttons.
 * Choosing a button records result, calls the onConfirm hook and clears dialog slot 1. FIRE or a
 * soft key in update also clears the slot. paint draws a white bordered box over the dialog area.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

public class Dialog extends TitledScreen {
	private Menu dialogMenu;
	/**
	 * 0 until a button is chosen, 1 for the first button and 2 for the second.
	 */
	public int result = 0;
	/**
	 * Both button texts must be set before showMessage, which reads them to build the buttons.
	 */
	public String confirmText = "确定";
	public String cancelText = "取消";

	public Dialog() {
		// Content bounds are copied from the area after setMode, so they match the area the mode
		// leaves.
		this.setMode((byte) 1);
		this.contentX = this.areaX;
		this.contentY = this.areaY;
		this.contentWidth = this.areaWidth;
		this.contentHeight = this.areaHeight;
		try {
			// The constructor blocks the calling thread for 600 ms.
			Thread.sleep(600L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public final void showMessage(String message) {
		// The wrap width is ten elevenths of the content width, e.g. 220 * 10 / 11 = 200. A
		// message wider than that on one line switches to mode 4.
		int wrapWidth = this.contentWidth * 10;
		wrapWidth /= 11;
		if (Theme.smallFont.stringWidth(message) > wrapWidth)
			setMode((byte) 4);
		else
			setMode((byte) 1);
		this.contentX = this.areaX;
		this.contentY = this.areaY;
		this.contentWidth = this.areaWidth;
		this.contentHeight = this.areaHeight;
		this.dialogMenu = Menu.wrap(message, wrapWidth,
				Theme.smallFont);
		this.dialogMenu.font = Theme.smallFont;
		MenuButton confirmButton = MenuButton.create(this.confirmText, Theme.smallFont);
		this.dialogMenu.addItem(confirmButton);
		// The buttons join actions in order, so selectedIndex 0 means confirm and 1 means cancel.
		this.dialogMenu.actions.addElement(this.dialogMenu.entries.lastElement());
		Label cancelButton = MenuButton.create(this.cancelText, Theme.smallFont);
		this.dialogMenu.addEntry(cancelButton);
		cancelButton.posX += 10;
		this.dialogMenu.actions.addElement(this.dialogMenu.entries.lastElement());
		this.dialogMenu.focused = true;
		this.dialogMenu.selectedIndex = 0;
		addItem(this.dialogMenu);
		// Because + binds tighter than >>, x becomes (contentX + contentWidth) >> 2, e.g. (10 +
		// 220) >> 2 = 57.
		this.dialogMenu.setBounds(this.contentX + this.contentWidth >> 2,
				this.contentY + 20, this.contentWidth, this.contentHeight);
	}

	public final void handleEvent(Object source, int index) {
		if (source != this.dialogMenu) {
			return;
		}

		// Any selection other than 0 counts as cancel. onConfirm runs before slot 1 is cleared.
		if (this.dialogMenu.selectedIndex == 0) {
			this.result = 1;
		} else {
			this.result = 2;
		}

		onConfirm();
		GameState.dialogs[1] = null;
	}

	public final void update() {
		super.update();
		this.dialogMenu.update();
		// FIRE or either soft key closes the dialog without calling onConfirm.
		if ((GameCanvas.actionCode == Canvas.FIRE) || (GameCanvas.actionCode == 99)
				|| (GameCanvas.actionCode == 98))
			GameState.dialogs[1] = null;
	}

	public void onConfirm() {
	}

	public final void paint(Graphics g) {
		// The border is drawn one pixel short on each side so that it stays inside the clip. The
		// colour is left at black for content drawn after it.
		g.setClip(this.areaX, this.areaY, this.areaWidth,
				this.areaHeight);
		g.setColor(16777215);
		g.fillRect(this.areaX, this.areaY, this.areaWidth,
				this.areaHeight);
		g.setColor(4158986);
		g.drawRect(this.areaX, this.areaY, this.areaWidth - 1,
				this.areaHeight - 1);
		g.setColor(0);
	}

	public final void paintContent(Graphics g) {
		super.paintContent(g);
	}
}
