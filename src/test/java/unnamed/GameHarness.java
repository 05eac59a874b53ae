package unnamed;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.lcdui.Image;

/**
 * Drives the game (unnamed.Main) started headless: keys in, GameCanvas state and screen out.
 */
final class GameHarness {
	/**
	 * Raw key codes as held by MidletHarness; SOFT_LEFT is the -6 GameCommunityTest sends.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	static GameCanvas game;

	static GameCanvas start() throws Exception {
		return start(null);
	}

	/** The game with the community stand-in at the URL (null: none). */
	static GameCanvas start(String communityUrl) throws Exception {
		Map<String, String> jad = new HashMap<String, String>();
		jad.put("MIDlet-Name", "unnamed");
		jad.put("MIDlet-Version", "1.0.0");
		if (communityUrl != null) {
			jad.put("Community-Server-URL", communityUrl);
		}
		MidletHarness.start("unnamed.Main", jad);
		// Reaches the running GameCanvas through Lifecycle's static root.
		return game = (GameCanvas) get(get(Lifecycle.class, "root"), "game");
	}

	static Object get(Object owner, String name) throws Exception {
		Field f = field(owner, name);
		// A Class as owner means a static field, read with a null instance.
		return f.get(owner instanceof Class ? null : owner);
	}

	static void set(Object owner, String name, int value) throws Exception {
		field(owner, name).setInt(owner instanceof Class ? null : owner, value);
	}

	/** The trial clock as a new run of the program loads it; its record stays. */
	static void newRun() throws Exception {
		set(CountdownTimer.class, "limit", 0);
		set(CountdownTimer.class, "played", 0);
		set(CountdownTimer.class, "runningSince", -1);
	}

	private static Field field(Object owner, String name) throws Exception {
		// getDeclaredField sees only the class's own fields, not inherited ones.
		Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** A GameCanvas field, static or of the running game. */
	static int state(String name) throws Exception {
		Field f = field(GameCanvas.class, name);
		// getInt ignores the instance for a static field, so one call serves both.
		return f.getInt(game);
	}

	static void key(int code) throws Exception {
		MidletHarness.hold(code, 150);
		Thread.sleep(150);
	}

	static void hold(int code, long millis) throws Exception {
		MidletHarness.hold(code, millis);
	}

	static boolean until(MidletHarness.Condition c, long millis) throws Exception {
		return MidletHarness.waitFor(c, millis);
	}

	/** Waits until the screen is up, no slide or confirm flash runs, and page (-1: any) shows. */
	static void idle(final int screen, final String pageField, final int page) throws Exception {
		steady(new MidletHarness.Condition() {
			public boolean holds() throws Exception {
				// -1 in slideDirection and cursorFrame means no slide and no flash is running.
				return state("screenId") == screen && state("slideDirection") == -1 && state("cursorFrame") == -1
						&& (pageField == null || state(pageField) == page);
			}
		});
	}

	static void toTitle() throws Exception {
		until(new MidletHarness.Condition() {
			public boolean holds() throws Exception {
				return state("screenId") == 129 && state("pendingAction") == 1;
			}
		}, 30000);
	}

	/** From the title to the main menu's list. */
	static void toMenu() throws Exception {
		toTitle();
		key(FIRE);
		idle(1, "menuPage", 0);
	}

	/** From the main menu's first item: difficulty, the first mission, the character; waits for the stage. */
	static void toStage(int character, int subStage) throws Exception {
		key(FIRE);
		idle(1, "menuPage", 2);
		key(FIRE);
		idle(3, "confirmTimer", -1);
		key(FIRE);
		idle(4, "pageMode", 0);
		// Character 0 is the default; 1 is one step down.
		if (character == 1) {
			key(DOWN);
		}
		set(game.stageState, "subStage", subStage);
		game.stageState.level = subStage;
		key(FIRE);
		steady(new MidletHarness.Condition() {
			public boolean holds() throws Exception {
				return state("screenId") == 9 && state("loadPhase") == 2;
			}
		});
		key(FIRE);
		steady(new MidletHarness.Condition() {
			public boolean holds() throws Exception {
				// Also waits for the player to be on the ground before keys are sent.
				return state("screenId") == 2 && state("playState") == 0 && game.playerOnFoot.airborne == 0;
			}
		});
	}

	/** Waits until the condition has held for a while (changeState sets the screen before the rest). */
	static void steady(final MidletHarness.Condition c) throws Exception {
		// An array so the anonymous class can update the count.
		final int[] stable = new int[1];
		if (!until(new MidletHarness.Condition() {
			public boolean holds() throws Exception {
				// Any miss resets the count, so the condition must hold on 11 polls in a row.
				stable[0] = c.holds() ? stable[0] + 1 : 0;
				return stable[0] > 10;
			}
		}, 30000)) {
			throw new AssertionError("not reached: at screen " + state("screenId"));
		}
	}

	/** A digest of a part of the game's screen. */
	static int screen(int x, int y, int w, int h) {
		int[] rgb = new int[w * h];
		MidletHarness.snapshot().getRGB(rgb, 0, w, x, y, w, h);
		// Equal regions give equal digests; the tests only compare digests for change.
		return Arrays.hashCode(rgb);
	}

	/** The RGB of a pixel of the game's screen. */
	static int pixel(int x, int y) {
		Image img = MidletHarness.snapshot();
		int[] rgb = new int[1];
		img.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops the alpha byte, leaving 0xRRGGBB.
		return rgb[0] & 0xFFFFFF;
	}
}
