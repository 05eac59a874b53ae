package unnamed;

final class RemoveEntryThread extends Thread {
	private ListScreen owner;

	RemoveEntryThread(ListScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		// Runs off the UI thread: it loads the received challenges again, rebuilds their list, then
		// shows it.
		ListScreen.loadReceived(this.owner);
		this.owner.children.removeElement(this.owner.receivedList);
		ListScreen.buildReceived(this.owner);
		this.owner.addItem(this.owner.receivedList);
		this.owner.receivedList.focused = true;
		this.owner.receivedList.refresh();
		GameState.dismissLoading();
	}
}
