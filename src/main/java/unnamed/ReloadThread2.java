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
		owner.select(Scene.defaultItem);
		owner.statusItem.enabled = false;
		owner.actionItem.enabled = false;
		owner.actionItem.enabled = false;
		owner.selected.enabled = true;
		owner.selected.focus();
		GameState.refresh();
	}

	private Scene owner;
}
