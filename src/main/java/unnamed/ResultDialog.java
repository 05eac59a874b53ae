/*
 * Dialog whose confirm requests engine state 3. Any other choice instead blocks the calling thread
 * for 600 ms.
 */
package unnamed;

final class ResultDialog extends Dialog {
    public final void onConfirm() {
        if (this.result == 1) {
            GameState.engineState.pendingState = 3;
        } else {
            try {
				Thread.sleep(600L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }

    }
}
