package unnamed;

final class RemoveEntryThread extends Thread {
	private ListScreen owner;

	RemoveEntryThread(ListScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		// Runs off the UI thread: it removes the first entry, rebuilds, then shows it again.
		ListScreen.beginRemoveFirst(this.owner);
		this.owner.children.removeElement(this.owner.firstEntry);
		ListScreen.finishRemoveFirst(this.owner);
		this.owner.addItem(this.owner.firstEntry);
		this.owner.firstEntry.focused = true;
		this.owner.firstEntry.refresh();
		GameState.dismissLoading();
	}
}
