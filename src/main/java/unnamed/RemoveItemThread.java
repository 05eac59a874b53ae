package unnamed;

final class RemoveItemThread extends Thread {
	private ListScreen owner;

	RemoveItemThread(ListScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		// Same steps as RemoveEntryThread, but for the second entry.
		ListScreen.beginRemoveSecond(this.owner);
		this.owner.children.removeElement(this.owner.secondEntry);
		ListScreen.finishRemoveSecond(this.owner);
		this.owner.addItem(this.owner.secondEntry);
		this.owner.secondEntry.focused = true;
		this.owner.secondEntry.refresh();
		GameState.dismissLoading();
	}
}
