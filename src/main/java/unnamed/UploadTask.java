package unnamed;

/**
 * Sends one score to the community server for ScoreUploader, as the challenge's score in challenge
 * mode: state 1 while it runs, 2 when the server can't be reached, 3 when it answered (submitted
 * when it took the score).
 */
final class UploadTask implements Runnable {
	private final int score;

	UploadTask(int score) {
		this.score = score;
	}

	public final void run() {
		ScoreUploader.setUploadState(1);
		// Connects only when nothing has been loaded yet.
		if (!LoadStatus.isLoaded()) {
			GameState.connect();
		}
		if (GameState.request("score", "score=" + score + (GameState.isChallengeMode() ? "&challenge=" + GameState.encode(GameState.userId) : "")) == null) {
			// An answer of null means the server could not be reached. submitted is left as it
			// was.
			ScoreUploader.setUploadState(2);
			return;
		}
		// Only code "0" counts as submitted. Any other answer still ends in state 3.
		ScoreUploader.setSubmitted("0".equals(GameState.lastCode));
		ScoreUploader.setUploadState(3);
	}
}
