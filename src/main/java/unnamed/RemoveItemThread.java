/*
 * Background thread that reloads the sent challenges, takes sentList out while buildSent rebuilds
 * it, adds it back with focus, and only then dismisses the loading indicator.
 */
package unnamed;

final class RemoveItemThread extends Thread {
	private ListScreen owner;

	RemoveItemThread(ListScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		// Same steps as RemoveEntryThread, but for the sent challenges.
		ListScreen.loadSent(this.owner);
		this.owner.children.removeElement(this.owner.sentList);
		ListScreen.buildSent(this.owner);
		this.owner.addItem(this.owner.sentList);
		this.owner.sentList.focused = true;
		this.owner.sentList.refresh();
		GameState.dismissLoading();
	}
}
