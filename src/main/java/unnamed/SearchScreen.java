/*
 * Search form with phone, province, city, a gender option bar, nickname and a search button in one
 * panel. Choosing a text field opens the GameState editor with that field's number. The search
 * button shows the loading indicator and starts a SearchThread, which reads the fields and moves
 * on to the results. The right soft key requests state 5, and the left soft key goes back.
 */
package unnamed;

import engine.base.GameCanvas;

public final class SearchScreen extends TitledScreen {
	private ItemPanel panel;

	private MenuButton searchButton;

	public LabeledItem phoneField;

	public LabeledItem provinceField;

	public LabeledItem cityField;

	public OptionBar genderField;

	public LabeledItem nicknameField;

	public SearchScreen() {
		this.addTitleBand("搜索", 25, this.contentY, 10);
		this.panel = new ItemPanel();
		this.panel.setBounds(this.contentX, this.contentY + 25, this.contentWidth,
				this.contentHeight - 25);
		this.panel.cyclic = false;
		this.panel.itemSpacing = 6;
		this.panel.gap = 8;
		this.font = Theme.smallFont;
		int fieldWidth;
		// The field width is four fifths of the panel's inner width, e.g. 200 gives 160. Province
		// and city get half of that, 80.
		fieldWidth = this.panel.innerWidth << 2;
		fieldWidth /= 5;
		this.phoneField = new LabeledItem("手机号码：", this.font, fieldWidth);
		// The value box is as wide as an 11-digit sample number in this font.
		this.phoneField.setValueWidth(this.font.stringWidth("12332123432"));
		this.provinceField = new LabeledField("所在地：", "省", this.font, fieldWidth >> 1);
		// Setting each label width to the phone value's x lines up every row's values in one
		// column.
		this.provinceField.setLabelWidth(this.phoneField.valueX);
		this.provinceField.setValueWidth(this.font.stringWidth("内蒙古"));
		new Label(0, "省");
		this.cityField = new LabeledField("", "市", this.font, fieldWidth >> 1);
		this.cityField.setLabelWidth(this.phoneField.valueX);
		this.cityField.setValueWidth(this.font.stringWidth("齐齐哈尔"));
		new Label(0, "市");
		// The options carry padding spaces, and SearchThread trims the text before matching it.
		this.genderField = new OptionBar("性别：", this.font, fieldWidth);
		String[] genderOptions = new String[] { " 不限 ", " 男 ", " 女 " };
		this.genderField.options = genderOptions;
		this.nicknameField = new LabeledItem("昵称：", this.font, fieldWidth);
		this.nicknameField.setLabelWidth(this.phoneField.valueX);
		this.searchButton = new MenuButton("搜索", this.font);
		this.panel.addItem(this.phoneField);
		this.panel.addItem(this.provinceField);
		this.panel.addItem(this.cityField);
		this.panel.addItem(this.genderField);
		this.panel.addItem(this.nicknameField);
		this.panel.addItem(this.searchButton);
		this.panel.setFocus(this.searchButton);
		this.panel.setSelected(0);
		this.addItem(this.panel);

	}

	public final void handleEvent(Object source, int index) {
		super.handleEvent(source, index);
		if (source == this.panel) {
			// each text field opens the editor for its own field number
			switch (index) {
			case 0:
				GameState.getEditor().edit(3);
				return;
			case 1:
				GameState.getEditor().edit(4);
				return;
			case 2:
				GameState.getEditor().edit(5);
				return;
			case 4:
				GameState.getEditor().edit(6);
				return;
			case 5:
				// The loading indicator is shown before the thread starts, and SearchThread
				// dismisses it when done.
				GameState.showLoading();
				new SearchThread(this).start();
				break;
			default:
				break;
			}
		}

	}

	public final void update() {
		super.update();
		if (GameCanvas.pressedCode == 98) {
			GameState.engineState.pendingState = 5;
		} else if (GameCanvas.pressedCode == 99) {
			GameState.goBack();
		}

		this.panel.update();
	}
}
