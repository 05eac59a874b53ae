package unnamed;

/**
 * The game's clock, held while the program is paused: pausedTime is the time spent paused.
 */
public final class GameClock {
	private static long pausedAt;
	private static long pausedTime;

	public static void pause() {
		if (pausedAt == 0L) {
			pausedAt = System.currentTimeMillis();
		}
	}

	public static void resume() {
		if (pausedAt != 0L) {
			pausedTime += System.currentTimeMillis() - pausedAt;
			pausedAt = 0L;
		}
	}
}
