package unnamed;

final class ReloadThread extends Thread {

    private ActivityPage page;

    ReloadThread(ActivityPage page) {
        this.page = page;
    }

    /**
     * Runs off the UI thread. The old panel must be removed before buildPanel replaces the
     * pagePanel reference, or it would stay on screen.
     */
    public final void run() {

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
