package unnamed;

import com.calvotor.mobile.framework.MFMain;

/**
 * The game's way out, from the exit page: exitGame ends the program, exitToInfoPage first opens the suite's
 * web page (MIDlet-Info-URL) when it has one. Once ending, the game's update and paint stand
 * aside (isBusy, paintOverride).
 */
public final class Music {
	private static int track;
	private static boolean ending;

	public static void setTrack(int track) {
		Music.track = track;
	}

	public static boolean isBusy() {
		return ending;
	}

	public static boolean paintOverride(Graphics2 g) {
		return ending;
	}

	public static void exitGame(int track) {
		end();
	}

	public static void exitToInfoPage() {
		String url = MFMain.getInstance().getAppProperty("MIDlet-Info-URL");
		try {
			if (url != null) {
				MFMain.getInstance().platformRequest(url);
			}
		} catch (Exception e) {
		}
		end();
	}

	private static void end() {
		// Set first, so frames running during shutdown skip update and paint.
		ending = true;
		MFMain.getInstance().destroyApp(true);
		MFMain.getInstance().notifyDestroyed();
	}
}
