package unnamed;

final class RemoveThread extends Thread {
	RemoveThread(FriendsPage page) {
		owner = page;
	}

	/**
	 * Runs off the UI thread; the removed entry stays selected and is re-enabled after the list is
	 * rebuilt.
	 */
	public final void run() {
		FriendsPage.beforeRemove(owner);
		owner.entries.removeElement(owner.selected);
		FriendsPage.afterRemove(owner);
		owner.select(owner.selected);
		owner.selected.enabled = true;
		owner.actionItem.enabled = false;
		owner.selected.focus();
		GameState.refresh();
	}

	private FriendsPage owner;
}
