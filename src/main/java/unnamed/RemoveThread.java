/*
 * Reloads rankings off the calling thread, swaps in a freshly built rank list, focuses it over the
 * scope tabs, then dismisses loading.
 */
package unnamed;

final class RemoveThread extends Thread {
	RemoveThread(FriendsPage page) {
		owner = page;
	}

	public final void run() {
		FriendsPage.loadRankings(owner);
		owner.children.removeElement(owner.rankList);
		FriendsPage.buildRankList(owner);
		owner.addItem(owner.rankList);
		owner.rankList.focused = true;
		owner.scopeTabs.focused = false;
		owner.rankList.refresh();
		GameState.dismissLoading();
	}

	private FriendsPage owner;
}
