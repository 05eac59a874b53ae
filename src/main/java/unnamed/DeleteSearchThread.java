package unnamed;

final class DeleteSearchThread extends Thread {
	private SearchResultScreen owner;

	DeleteSearchThread(SearchResultScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		// Runs off the UI thread and rebuilds the result page list.
		SearchResultScreen.refreshPage();
		this.owner.entries.removeElement(this.owner.pageList);
		SearchResultScreen.rebuildList(this.owner);
		this.owner.showEntry(this.owner.pageList);
		this.owner.pageList.dirty = true;
		this.owner.pageList.refresh();
		GameState.refresh();
	}
}
