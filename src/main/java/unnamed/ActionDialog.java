/*
 * Confirm dialog for FriendRequestScreen that, when the first button is chosen (result 1), ignores
 * the currently selected friend.
 */
package unnamed;

final class ActionDialog extends Dialog {
	private FriendRequestScreen owner;

	ActionDialog(FriendRequestScreen owner) {
		this.owner = owner;
	}

	public final void onConfirm() {
		if (this.result == 1) {
			FriendRequestScreen.ignoreFriend(this.owner, FriendRequestScreen.selectedFriend);
		}
	}
}
