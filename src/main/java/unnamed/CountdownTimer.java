package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The trial and purchase check. Slot 0 is the purchase of the full game, answered by the
 * billing service. Unpaid, the game is a trial of a limit of play time in all, counted only while
 * a stage runs: start(ms) at each stage's start sets the limit and starts the clock, pause() and
 * resume() hold it around menus and suspends, reset() at the menu stops it. No stage, menu or
 * restart gives time back: the time played and the limit are kept in the "trial" record, written
 * when the clock stops and read at the first menu of a run.
 */
public final class CountdownTimer {
	private static final String STORE = "trial";

	private static long limit;

	private static long played;

	/**
	 * -1 means the clock is stopped; any other value is the time it last started.
	 */
	private static long runningSince = -1L;

	public static boolean isUnlocked(int slot) {
		return BillingService.isPaid(slot);
	}

	public static void start(long ms) {
		// reset first banks the time already run and reads the record if no limit is set yet;
		// played is kept, so a new stage does not restart the trial.
		reset();
		limit = ms;
		runningSince = System.currentTimeMillis();
	}

	public static void pause() {
		// Only a running clock adds time and writes the record, so a second pause does nothing.
		if (runningSince >= 0L) {
			played += System.currentTimeMillis() - runningSince;
			runningSince = -1L;
			ByteArrayOutputStream record = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(record);
			try {
				out.writeLong(played);
				out.writeLong(limit);
			} catch (IOException e) {
			}
			Storage.save(STORE, record.toByteArray());
		}
	}

	public static void resume() {
		// A clock that has never had a limit is not started by a resume.
		if (runningSince < 0L && limit > 0L) {
			runningSince = System.currentTimeMillis();
		}
	}

	/** Stops the clock; the time played stays. */
	public static void reset() {
		pause();
		byte[] record;
		// Only while no limit is set in this run: the saved time played and limit are restored.
		if (limit == 0L && (record = Storage.load(STORE)) != null) {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
			try {
				played = in.readLong();
				limit = in.readLong();
			} catch (IOException e) {
			}
		}
	}

	private static long remaining() {
		long t = played;
		if (runningSince >= 0L) {
			t += System.currentTimeMillis() - runningSince;
		}
		// With limit 600000 and 590000 played, 10000 ms are left; never below 0.
		return t >= limit ? 0L : limit - t;
	}

	public static boolean hasExpired() {
		// With no limit set, no trial is running, so it never expires.
		return limit > 0L && remaining() == 0L;
	}

	/** Play may go on: slot bought, or trial time left. */
	public static boolean canContinue(int slot) {
		return isUnlocked(slot) || !hasExpired();
	}

	/** Time left as m:ss, for the HUD's "试玩中 ". */
	public static String remainingText() {
		// Rounds up to whole seconds: 61001 ms gives 62 s, shown as "1:02".
		long s = (remaining() + 999L) / 1000L;
		return new StringBuffer().append(s / 60L).append(s % 60L < 10L ? ":0" : ":").append(s % 60L).toString();
	}
}
