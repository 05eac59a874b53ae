/*
 * Shows one page of player activity entries below the shared header and tab grid, with a paging
 * row at the end of the list. build fetches a page through GameState, lays out a title band and a
 * ScrollPanel of rows, and handleEvent turns a paging choice into a new pageIndex and starts a
 * ReloadThread. That thread calls back through callLoadData and callBuildPanel to swap in a fresh
 * panel. The paging fields are static, so the last page reached carries over to the next
 * ActivityPage. update moves focus between the profile menu, the six tabs and the list.
 */
package unnamed;

import engine.base.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class ActivityPage extends MenuPage {
    private int listTop;
    
    /**
     * Page requested from GameState.loadActivity; after each load it holds the page the server
     * answered with.
     */
    private static int pageIndex = 1;
    private static int pageSize = 10;
    private static int pageTotal = 0;
    /**
     * Page number handed to the paging row; equals pageIndex right after loadData.
     */
    private static int shownPage = 0;
    private Vector items;

    /**
     * Runs from the MenuPage constructor, before this class's own field initializers; listTop and
     * items have none, so the values set here are kept.
     */
    public final void build() {
        super.build();

        loadData();

        // listTop starts under the tab panel, and the 25 pixel header button shifts the list
        // down.
        listTop = this.tabPanel.posY + this.tabPanel.height;
        this.addTitleBand("\u73A9\u5BB6\u52A8\u6001", 25, listTop, 6);
        listTop += 25;
        buildPanel();
        this.addItem(this.pagePanel);
    }

    private void buildPanel() {
        this.pagePanel = new ScrollPanel();
        this.pagePanel.setItemWidth(this.contentWidth);
        this.pagePanel.listMode = true;
        this.pagePanel.focused = false;
        // The panel fills from listTop down to contentHeight + 25; with contentHeight 200 and
        // listTop 80 it is 145 pixels tall.
        this.pagePanel.setBounds(0, listTop, this.contentWidth, this.contentHeight + 25 - listTop);

        // One row per entry, each with the same small head icon and the message wrapped to the
        // text block's width.
        for (int i = 0; i < this.items.size(); i++) {
            ActivityEntry item = (ActivityEntry) this.items.elementAt(i);
            ListRow rowItem = new ListRow();
            rowItem.highlighted = true;
            rowItem.width = this.pagePanel.width;
            rowItem.setIcon(FriendRow.headSmall);
            Menu textMenu = new Menu();
            textMenu.font = Theme.smallFont;
            rowItem.setTextBlock(textMenu);
            textMenu.autoHeight = false;
            textMenu.padX = 2;
            textMenu.padY = 2;
            GraphicsUtil.addWrapped(textMenu, item.message, textMenu.width, 0);
            rowItem.setTextBlock(textMenu);
            this.pagePanel.addItem(rowItem);
            rowItem.setTextBlock(textMenu);
        }

        // Added after the entry rows; handleEvent treats the last row as the paging row.
        GraphicsUtil.addPagingRow(this.pagePanel, this.contentWidth, pageTotal, shownPage);
    }

    private void loadData() {
        this.items = new Vector();
        // Each call replaces items, so rows from an earlier page are not kept.
        this.items = GameState.loadActivity(pageIndex, pageSize);
        pageTotal = GameState.answerPageTotal;
        // answerPageTotal is the page total and answerPage the page the server answered with.
        pageIndex = shownPage = GameState.answerPage;
    }

    /**
     * The loading flag is set before the thread starts, so it is set before the thread can clear
     * it.
     */
    private void startRefresh() {
        GameState.showLoading();
        (new ReloadThread(this)).start();
    }
    
    public final void update() {
        super.update();

        // pressedCode 99 resets focus to the first tab and leaves through GameState.goBack.
        if (GameCanvas.pressedCode == 99) {
            this.headerRow.profileMenu.focused = false;
            this.headerRow.profileMenu.setSelected(-1);
            this.tabPanel.focused = true;
            this.tabPanel.setSelected(0);
            GameState.goBack();
        }

        // Tabs form MenuPage's 3 by 2 grid: indexes 0 to 2 are the top row, 3 to 5 the bottom row.
        if (this.tabPanel.focused) {
            // DOWN from the bottom row enters the list only when it has rows; otherwise it falls
            // into the switch, where DOWN from the bottom row does nothing.
            if (GameCanvas.actionCode == Canvas.DOWN && this.tabPanel.selectedIndex >= 3 && this.pagePanel.rows.size() > 0) {
                this.tabPanel.focused = false;
                this.pagePanel.focused = true;
                this.pagePanel.setSelected(0);
            } else {
                switch (GameCanvas.actionCode) {
                    case Canvas.UP:
                        // UP from the bottom row moves to the tab above (5 goes to 2); from the
                        // top row it hands focus to the profile menu.
                        if (this.tabPanel.selectedIndex >= 3) {
                            this.tabPanel.setSelected(this.tabPanel.selectedIndex - 3);
                        } else {
                            this.tabPanel.focused = false;
                            this.headerRow.profileMenu.focused = true;
                            this.headerRow.profileMenu.setSelected(0);
                        }
                        break;
                    case Canvas.LEFT:
                        // Column edges stop the move: 0 and 3 on the left here, 2 and 5 on the
                        // right below.
                        if (this.tabPanel.selectedIndex == 0 || this.tabPanel.selectedIndex == 3) {
                            return;
                        }
                        this.tabPanel.setSelected(this.tabPanel.selectedIndex - 1);
                        break;
                    case Canvas.RIGHT:
                        if (this.tabPanel.selectedIndex == 2 || this.tabPanel.selectedIndex == 5) {
                            return;
                        }
                        this.tabPanel.setSelected(this.tabPanel.selectedIndex + 1);
                        break;
                    case Canvas.DOWN:
                        if (this.tabPanel.selectedIndex < 3) {
                            this.tabPanel.setSelected(this.tabPanel.selectedIndex + 3);
                        }
                        break;
                    case Canvas.FIRE:
                        // FIRE lets the panel handle the press, which can lead to handleEvent.
                        this.tabPanel.update();
                }
            }
        } else if (this.pagePanel.focused) {
            this.pagePanel.update();
            // When the list gives up focus, the tabs take it back.
            if (!this.pagePanel.focused) {
                this.tabPanel.focused = true;
            }
        } else if (this.headerRow.profileMenu.focused) {
            if (GameCanvas.actionCode == Canvas.DOWN) {
                this.headerRow.profileMenu.focused = false;
                this.tabPanel.focused = true;
            } else if (GameCanvas.actionCode == Canvas.FIRE) {
                // FIRE on the profile menu opens the editor with argument 1.
                GameState.getEditor().edit(1);
            }
        }
    }

    public final void handleEvent(Object source, int id) {
        super.handleEvent(source, id);
        if (source == this.pagePanel) {
            Label item = this.pagePanel.selectedItem();
            // Only a choice on the last row, the paging row, changes pages.
            if (this.pagePanel.selectedIndex == this.pagePanel.rows.size() - 1) {
                SelectableItem selectableItem = (SelectableItem) item;
                Menu menu = selectableItem.menu;
                Label leaf = (Label) menu.actions.elementAt(menu.selectedIndex);

                // Matches the previous-page label; any other label on that row counts as next
                // page.
                if (leaf.text.equals("上一页")) {
                    System.out.println("...prePage");
                    // pageIndex is only the request; loadData replaces it with the page the server
                    // returns.
                    pageIndex--;
                    startRefresh();
                } else {
                    System.out.println("...nextPage");
                    pageIndex++;
                    startRefresh();
                }

            }
        }
    }

    /**
     * Package-level entry points so ReloadThread can run the private loadData and buildPanel on
     * this page.
     */
    static void callLoadData(ActivityPage page) {
        page.loadData();
    }

    static void callBuildPanel(ActivityPage page) {
        page.buildPanel();
    }
}
