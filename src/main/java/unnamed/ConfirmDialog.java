package unnamed;

/**
 * Asks before the selected message is deleted; OK deletes it.
 */
final class ConfirmDialog extends Dialog {
	private MessageScreen owner;

	ConfirmDialog(MessageScreen owner) {
		this.owner = owner;
	}

	public final void show(String message) {
		showMessage(message);
	}

	public final void onConfirm() {
		// result 1 is OK; any other answer leaves the message in place.
		if (this.result == 1) {
			MessageScreen.deleteSelectedMessage(this.owner);
		}
	}
}
