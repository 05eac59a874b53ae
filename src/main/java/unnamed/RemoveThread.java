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
		owner.children.removeElement(owner.selected);
		FriendsPage.afterRemove(owner);
		owner.addItem(owner.selected);
		owner.selected.focused = true;
		owner.actionItem.focused = false;
		owner.selected.refresh();
		GameState.dismissLoading();
	}

	private FriendsPage owner;
}
