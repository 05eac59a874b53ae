/*
 * Builds the shared header row and a grid of six tab buttons for the pages derived from it, and
 * turns a selected enabled tab into a pending engine state. The constructor calls build, so a
 * subclass that overrides build runs its own setup at that point too.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuPage extends TitledScreen {
    public FriendRow headerRow;
    public ItemPanel pagePanel;
    public ItemPanel tabPanel;
    private static String[] tabTitles = {"\u6392\u884C", "\u6210\u5C31", "\u6311\u6218", "\u8BC4\u8BBA", "\u597D\u53CB", "\u6D88\u606F"};
    private static MenuButton[] tabItems = null;

    public MenuPage() {
        this.build();
    }

    public void build() {
        this.headerRow = new FriendRow(this.contentY, this.contentWidth);
        this.addItem(this.headerRow);
        this.tabPanel = new ItemPanel();
        this.tabPanel.wrap = false;
        // tabItems is static and rebuilt on every build, so it holds the buttons of the latest
        // page.
        tabItems = new MenuButton[6];

        // Create tab buttons
        for (int i = 0; i < tabItems.length; i++) {
            tabItems[i] = new MenuButton(tabTitles[i], Theme.smallFont);
            tabItems[i].height = 21;
            // GameState.tabEnabled needs at least six entries.
            tabItems[i].enabled = GameState.tabEnabled[i];
            this.tabPanel.addTab(tabItems[i]);
        }

        int y = this.headerRow.posY + this.headerRow.height;
        y++; // Panel top padding

        // Calculate tab grid: 3 columns layout
        int panelY = y;
        // Margins of 9 on both sides and two 12-pixel gaps leave three equal columns: contentWidth
        // 240 gives tabWidth 66 and columns at x 9, 87 and 165.
        int tabAreaWidth = contentWidth - 9 - 9 - 12 - 12;
        int rowY;
        int tabWidth = tabAreaWidth / 3;
        rowY = 4; // Vertical spacing between tab rows

        // Position tabs in 3-column grid
        for (int i = 0; i < tabItems.length; i++) {
            MenuButton tab = tabItems[i];
            tab.posX = 9 + i % 3 * (tabWidth + 12);
            tab.width = tabWidth;

            if (i == 3) {
                // The second row starts one tab height plus 4 lower, so rowY goes from 4 to 29.
                rowY += 4 + tabItems[2].height;
            }

            tab.posY = rowY;
        }

        // With 21-pixel tabs bottomY is 29 + 25 = 54, also used as the panel height.
        int bottomY = rowY + (4 + tabItems[2].height);

        this.tabPanel.setBounds(0, panelY, this.contentWidth, bottomY);
        this.tabPanel.height = bottomY;
        this.tabPanel.setSelected(0);
        this.addItem(this.tabPanel);
    }

    public final void paint(Graphics g) {
        super.paint(g);
        g.setFont(Theme.smallFont);
        g.setColor(11908533);
        // A one-pixel line right under the header row.
        g.fillRect(0, this.headerRow.posY + this.headerRow.height, this.contentWidth, 1);
    }

    public void handleEvent(Object source, int id) {
        super.handleEvent(source, id);
        if (source == this.tabPanel) {
            MenuButton selectedTab = (MenuButton) this.tabPanel.selectedItem();
            if (selectedTab.enabled) {
                // Tab index 0 maps to state 1 and index 5 to state 6; a disabled tab does nothing.
                GameState.engineState.pendingState = this.tabPanel.selectedIndex + 1;
            }
        }

    }
}
