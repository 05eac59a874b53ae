package unnamed;

/**
 * The trial and purchase check. Slot 0 is the purchase of the full game, answered by the
 * billing service. Unpaid, a stage is played as a trial whose time counts only while it runs:
 * start(ms) at the game's start, pause() and resume() around menus and suspends, reset() at the
 * title.
 */
public final class CountdownTimer {
	private static long limit;

	private static long played;

	private static long runningSince = -1L;

	public static boolean isUnlocked(int slot) {
		return BillingService.isPaid(slot);
	}

	public static void start(long ms) {
		limit = ms;
		played = 0L;
		runningSince = System.currentTimeMillis();
	}

	public static void pause() {
		if (runningSince >= 0L) {
			played += System.currentTimeMillis() - runningSince;
			runningSince = -1L;
		}
	}

	public static void resume() {
		if (runningSince < 0L && limit > 0L) {
			runningSince = System.currentTimeMillis();
		}
	}

	public static void reset() {
		limit = 0L;
		played = 0L;
		runningSince = -1L;
	}

	private static long remaining() {
		long t = played;
		if (runningSince >= 0L) {
			t += System.currentTimeMillis() - runningSince;
		}
		return t >= limit ? 0L : limit - t;
	}

	public static boolean hasExpired() {
		return limit > 0L && remaining() == 0L;
	}

	/** Play may go on: slot bought, or trial time left. */
	public static boolean canContinue(int slot) {
		return isUnlocked(slot) || !hasExpired();
	}

	/** Time left as m:ss, for the HUD's "试玩中 ". */
	public static String remainingText() {
		long s = (remaining() + 999L) / 1000L;
		return new StringBuffer().append(s / 60L).append(s % 60L < 10L ? ":0" : ":").append(s % 60L).toString();
	}
}
