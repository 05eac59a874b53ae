/*
 * Follows the game from its launch to the title screen, recording each screen id it passes and the
 * furthest intro frame it sees. The tests then run in name order on that one game: first the title
 * and the stored defaults, then settings, help and about, and last the exit. Each test starts and
 * ends on the main menu's list and moves the cursor from where the previous test left it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.GameHarness.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * unnamed.Main from its start: loading, intro, title, and the main menu's items. One game; the
 * tests run in name order on it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMenuTest {
	/**
	 * These are the screen ids in the order seen, with repeats collapsed, so 130, 130, 0 is
	 * recorded as 130, 0.
	 */
	private static final List<Integer> screens = new ArrayList<Integer>();
	private static int introFrame;

	@BeforeClass
	public static void startGame() throws Exception {
		start();
		// The result is not asserted here; if screen 129 is never reached, the assertion on
		// screens in the first test fails.
		until(new MidletHarness.Condition() {
			public boolean holds() throws Exception {
				int s = state("screenId");
				if (screens.isEmpty() || screens.get(screens.size() - 1) != s) {
					screens.add(s);
				}
				Object intro = get(game, "introPlayer");
				try {
					introFrame = Math.max(introFrame, intro == null ? 0 : ((SpriteAnimator) intro).getFrameIndex());
				} catch (NullPointerException torndown) {
				}
				return s == 129;
			}
		}, 30000);
	}

	@Test
	public void a_loadingAndIntroLeadToTheTitleAndItsHint() throws Exception {
		assertEquals(Arrays.asList(130, 0, 128, 129), screens);
		assertTrue("the intro plays past its first frame", introFrame > 0);
		final java.util.Set<Integer> band = new java.util.HashSet<Integer>();
		assertTrue("the hint blinks", until(new MidletHarness.Condition() {
			public boolean holds() {
				// Two different digests of the hint band within three seconds show that it
				// changes.
				band.add(screen(100, 158, 120, 20));
				return band.size() > 1;
			}
		}, 3000));
		byte[] ms1 = Storage.load("ms1");
		// Bytes 0, 4 and 8 of the ms1 record are checked.
		assertEquals("defaults: volume 2, vibration on, no mission unlocked", "2 1 0", ms1[0] + " " + ms1[4] + " " + ms1[8]);
		key(FIRE);
		idle(1, "menuPage", 0);
	}

	@Test
	public void b_settingsCycleTheVolumeAndToggleVibration() throws Exception {
		key(DOWN);
		key(DOWN);
		key(FIRE);
		idle(6, null, 0);
		// FIRE on the volume item raises it from 2 to 3.
		key(FIRE);
		idle(6, null, 0);
		assertEquals(3, state("volumeLevel"));
		key(DOWN);
		key(FIRE);
		idle(6, null, 0);
		assertEquals(0, state("vibrationOn"));
		byte[] ms1 = Storage.load("ms1");
		assertEquals("the vibration is kept with the volume", "3 0", ms1[0] + " " + ms1[4]);
		key(SOFT_RIGHT);
		idle(1, "menuPage", 0);
	}

	@Test
	public void c_helpTurnsItsPagesAndAboutShows() throws Exception {
		key(DOWN);
		key(FIRE);
		idle(5, "screenState", 0);
		int page1 = screen(0, 30, 320, 170);
		key(RIGHT);
		assertEquals(1, state("helpPage"));
		assertTrue("page 2 is drawn", page1 != screen(0, 30, 320, 170));
		key(SOFT_RIGHT);
		idle(1, "menuPage", 0);
		key(DOWN);
		key(FIRE);
		idle(8, "screenState", 0);
		key(SOFT_RIGHT);
		idle(1, "menuPage", 0);
		// Settings left the cursor on item 2, and one DOWN each for help and for about bring it to
		// 4.
		assertEquals(4, state("menuIndex"));
	}

	@Test
	public void d_exitAsksThenEndsTheProgram() throws Exception {
		final javax.microedition.midlet.MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		key(SOFT_RIGHT);
		idle(1, "menuPage", 1);
		// The music is checked here so that the later busy state can be credited to the exit.
		assertFalse(Music.isBusy());
		// the page opens on 否: 是 is one step up
		key(UP);
		// no release: the program is gone before it
		MidletHarness.press(FIRE);
		assertTrue(until(new MidletHarness.Condition() {
			public boolean holds() {
				return Music.isBusy() && MIDletBridge.getMIDletContext(midlet) == null;
			}
		}, 5000));
	}
}
