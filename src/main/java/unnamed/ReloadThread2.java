package unnamed;

final class ReloadThread2 extends Thread {
	ReloadThread2(Scene scene) {
		owner = scene;
	}

	/**
	 * Runs off the UI thread; after the reload, focus goes back to the default item.
	 */
	public final void run() {
		Scene.prepare();
		Scene.reload(owner);
		owner.addItem(Scene.defaultItem);
		owner.statusItem.focused = false;
		owner.actionItem.focused = false;
		owner.actionItem.focused = false;
		owner.selected.focused = true;
		owner.selected.refresh();
		GameState.dismissLoading();
	}

	private Scene owner;
}
