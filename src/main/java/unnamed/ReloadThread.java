package unnamed;

final class ReloadThread extends Thread {

    private ActivityPage page;

    private MessageScreen screen;

    ReloadThread(ActivityPage page) {
        this.page = page;
    }

    ReloadThread(MessageScreen screen) {
        this.screen = screen;
    }

    /**
     * Runs off the UI thread. The old panel must be removed before buildPanel replaces the
     * pagePanel reference, or it would stay on screen.
     */
    public final void run() {
        if (this.screen != null) {
            // Only a null cache is fetched again.
            MessageScreen.messages = null;
            MessageScreen.reloadMessages();
            MessageScreen.detachMessageList(this.screen);
            MessageScreen.rebuildMessageList(this.screen);
            this.screen.addItem(this.screen.messageList);
            this.screen.messageList.focused = true;
            this.screen.messageList.refresh();
            GameState.dismissLoading();
            return;
        }

        // Load new data for the current page
        ActivityPage.callLoadData(this.page);

        // Remove old panel before building new one
        this.page.children.removeElement(this.page.pagePanel);

        // Build new panel with fresh data
        ActivityPage.callBuildPanel(this.page);
        this.page.addItem(this.page.pagePanel);
        this.page.pagePanel.focused = true;
        this.page.pagePanel.refresh();

        // Signal that loading is complete
        GameState.dismissLoading();
    }
}
