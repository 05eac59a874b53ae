/*
 * Screen for sending a challenge, built on a menu of one row: a label, a previous arrow, the
 * duration value, a next arrow and the word hours, followed by confirm and cancel buttons. The
 * arrows step the duration through 6, 12, 24 and 48 without wrapping. Confirm sends area code 1,
 * the duration text and the static opponent through GameState.sendChallenge and acts on the
 * response code. Cancel and the right soft key request engine state 1, and the left soft key goes
 * back.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import engine.base.GameCanvas;

public final class ChallengeScreen extends TitledScreen {
    private Menu menu;
    private LabeledItem durationField;
    private String prevSymbol = "＜";
    private String nextSymbol = "＞";
    /**
     * durationIndex stays within 0..3 of this array, and the chosen string is both shown and sent.
     */
    private String[] durations = new String[]{"6", "12", "24", "48"};
    private int durationIndex = 0;
    /**
     * Static, so a caller sets it before the screen sends. It is passed to sendChallenge as is.
     */
    public static String opponent;
    private int areaCode = 1;

    public ChallengeScreen() {
        this.addTitleBand("发起挑战", 25, this.contentY, 10);
        this.menu = new Menu();
        this.menu.setBounds(this.contentX, this.contentY + 25, this.contentWidth, this.contentHeight - 8);
        this.menu.cyclic = false;
        this.menu.itemSpacing = 6;
        this.menu.gap = 8;
        this.font = Theme.smallFont;
        // The width is four fifths of the inner width, e.g. 200 gives 800 / 5 = 160, and the
        // duration field gets a quarter of that (40).
        int fieldWidth = this.menu.innerWidth << 2;
        fieldWidth /= 5;
        Label durationLabel = new Label(0, "持续时间：", Theme.mediumFont);
        this.menu.addItem(durationLabel);
        this.menu.addLabel(this.prevSymbol, 4158986, Theme.textFont);
        // Only entries added to actions can be selected. handleEvent reads selectedIndex 0 to 3 as
        // previous, next, confirm and cancel, in the order they are added here.
        this.menu.actions.addElement(this.menu.entries.lastElement());
        this.durationField = new LabeledItem(null, this.font, fieldWidth >> 2);
        this.durationField.text = this.durations[this.durationIndex];
        this.menu.addEntry(this.durationField);
        this.menu.addText(this.nextSymbol, Theme.textFont);
        this.menu.actions.addElement(this.menu.entries.lastElement());
        this.menu.addLabel("小时", 0, Theme.mediumFont);
        Label buttonLabel = new Label(4158986, "确定", this.menu.font);
        this.menu.addItem(buttonLabel);
        this.menu.actions.addElement(this.menu.entries.lastElement());
        buttonLabel = new Label(4158986, "取消", this.menu.font);
        this.menu.addEntry(buttonLabel);
        // Moved 10 px right after it has been added, which puts a gap after confirm.
        buttonLabel.posX += 10;
        this.menu.actions.addElement(this.menu.entries.lastElement());
        this.addItem(this.menu);
        this.menu.setSelected(0);
        this.addItem(this.menu);
        this.menu.focused = true;
    }

    public final void handleEvent(Object source, int index) {
        super.handleEvent(source, index);
        if (source == this.menu) {
            if (this.menu.selectedIndex == 0) {
                // Stepping stops at either end, e.g. pressing previous at "6" leaves "6".
                if (this.durationIndex - 1 >= 0) {
                    --this.durationIndex;
                    this.durationField.text = this.durations[this.durationIndex];
                    return;
                }
            } else if (this.menu.selectedIndex == 1) {
                if (this.durationIndex + 1 <= this.durations.length - 1) {
                    ++this.durationIndex;
                    this.durationField.text = this.durations[this.durationIndex];
                    return;
                }
            } else {
                if (this.menu.selectedIndex == 2) {
                    Response response;
                    // A null response means the challenge gave nothing, and the screen stays as it is.
                    if ((response = GameState.sendChallenge(this.areaCode, this.durationField.text.trim(), opponent)) == null) {
                        return;
                    }

                    // Code "0" means success: the payload becomes GameState.userId and the screen
                    // goes back.
                    if ("0".equals(response.code)) {
                        GameState.userId = response.payload;
                        GameState.goBack();
                        return;
                    }

                    // Code "3001" opens a ResultDialog with view and back buttons in dialog slot
                    // 1. Its confirm button requests state 3.
                    if ("3001".equals(response.code)) {
                        Dialog dialog;
                        (dialog = new ResultDialog()).confirmText = "查看";
                        dialog.cancelText = "返回";
                        dialog.showMessage(response.message);
                        GameState.dialogs[1] = dialog;
                        return;
                    }

                    // Any other code shows the server message as an error.
                    GameState.showError(response.message);
                    return;
                }

                if (this.menu.selectedIndex == 3) {
                    GameState.engineState.pendingState = 1;
                    return;
                }
            }
        }

    }

    public final void update() {
        super.update();
        // Checked on the press frame only, so a held key triggers once.
        if (GameCanvas.pressedCode == 98) {
            GameState.engineState.pendingState = 1;
        } else if (GameCanvas.pressedCode == 99) {
            GameState.goBack();
        } else if (this.menu.selectedIndex <= 1 && GameCanvas.pressedCode == Canvas.DOWN) {
            this.menu.selectedIndex = 2;
            this.menu.refresh();
        } else if (this.menu.selectedIndex > 1 && GameCanvas.pressedCode == Canvas.UP) {
            this.menu.selectedIndex = 1;
            this.menu.refresh();
        }

        this.menu.update();
    }
}
