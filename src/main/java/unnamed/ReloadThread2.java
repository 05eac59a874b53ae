package unnamed;

final class ReloadThread2 extends Thread {
	ReloadThread2(Scene scene) {
		owner = scene;
	}

	/**
	 * Runs off the UI thread; after the reload, focus goes back to the friend list.
	 */
	public final void run() {
		Scene.loadFriends();
		Scene.buildList(owner);
		owner.addItem(Scene.lastList);
		owner.countLabel.focused = false;
		owner.buttonBar.focused = false;
		owner.buttonBar.focused = false;
		owner.friendList.focused = true;
		owner.friendList.refresh();
		GameState.dismissLoading();
	}

	private Scene owner;
}
