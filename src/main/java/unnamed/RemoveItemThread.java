package unnamed;

final class RemoveItemThread extends Thread {
	private ListScreen owner;

	RemoveItemThread(ListScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		// Same steps as RemoveEntryThread, but for the second entry.
		ListScreen.beginRemoveSecond(this.owner);
		this.owner.entries.removeElement(this.owner.secondEntry);
		ListScreen.finishRemoveSecond(this.owner);
		this.owner.showEntry(this.owner.secondEntry);
		this.owner.secondEntry.dirty = true;
		this.owner.secondEntry.refresh();
		GameState.refresh();
	}
}
