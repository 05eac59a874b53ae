/*
 * Background thread that refreshes the search page, takes pageList out of the owner's children
 * while rebuildList rebuilds it, adds it back with focus, and only then dismisses the loading
 * indicator.
 */
package unnamed;

final class DeleteSearchThread extends Thread {
	private SearchResultScreen owner;

	DeleteSearchThread(SearchResultScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		SearchResultScreen.refreshPage();
		this.owner.children.removeElement(this.owner.pageList);
		SearchResultScreen.rebuildList(this.owner);
		this.owner.addItem(this.owner.pageList);
		this.owner.pageList.focused = true;
		this.owner.pageList.refresh();
		GameState.dismissLoading();
	}
}
