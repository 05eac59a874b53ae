package unnamed;

/**
 * Sends one score to the community server for ScoreUploader: state 1 while it runs, 2 when the
 * server can't be reached, 3 when it answered (submitted when it took the score).
 */
final class UploadTask implements Runnable {
	private final int score;

	UploadTask(int score) {
		this.score = score;
	}

	public final void run() {
		ScoreUploader.setUploadState(1);
		if (GameState.request("score", "score=" + score) == null) {
			ScoreUploader.setUploadState(2);
			return;
		}
		ScoreUploader.setSubmitted(LoadStatus.isLoaded());
		ScoreUploader.setUploadState(3);
	}
}
