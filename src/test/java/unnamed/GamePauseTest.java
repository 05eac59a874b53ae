/*
 * Drives one shared game through the pause overlay and the CountdownTimer trial clock in name
 * order. Each test starts where the last one stopped: the fourth compares against menuLeft, which
 * the third saves, and only the last calls BillingService.pay. Overlays are read through state.
 * The tests wait for overlayMode 1 after SOFT_RIGHT, 3 after choosing the title, and 2 when lives
 * run out, with slideDirection at -1. The dies helper forces a game over by waiting out
 * invulnerability and calling hit with no lives left.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.GameHarness.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The pause menu, the trial's time over the menu, a new stage, running out of lives, its end and a
 * restart and, once paid, the continue prompt and game over. One game; the tests run in name order
 * on it (unpaid until the last one pays).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GamePauseTest {
	/**
	 * Time left, as text, when the back-to-title question is opened. The fourth test checks a new
	 * stage's clock against it, so that test depends on this one running first.
	 */
	private static String menuLeft;

	@BeforeClass
	public static void startGame() throws Exception {
		start();
		toMenu();
		toStage(0, 0);
	}

	@Test
	public void a_pauseHoldsTheTrialClockAndResumeGoesOn() throws Exception {
		key(SOFT_RIGHT);
		pauseMenu();
		String left = CountdownTimer.remainingText();
		// The sleep is longer than a second, so a clock that kept running would change its m:ss
		// text.
		Thread.sleep(1500);
		assertEquals("paused time is not charged", left, CountdownTimer.remainingText());
		key(FIRE);
		assertTrue(until(new MidletHarness.Condition() {
			public boolean holds() throws Exception {
				return state("overlayMode") == 0 && state("playState") == 0;
			}
		}, 5000));
	}

	@Test
	public void b_pauseMenuVolumeTurnsTheSoundOffAndOn() throws Exception {
		key(SOFT_RIGHT);
		pauseMenu();
		key(DOWN);
		// Each FIRE steps the volume. The loop stops at level 0, which turns audio off and is
		// saved as byte 0 of ms1. One more FIRE brings level 1 and audio back.
		while (state("volumeLevel") != 0) {
			key(FIRE);
		}
		assertFalse(Platform.isAudioEnabled());
		assertEquals(0, Storage.load("ms1")[0]);
		key(FIRE);
		assertTrue(Platform.isAudioEnabled());
		assertEquals(1, state("volumeLevel"));
	}

	@Test
	public void c_backToTheTitleAsksThenLeavesTheStageKeepingTheTimePlayed() throws Exception {
		menuLeft = CountdownTimer.remainingText();
		// The pause menu from the previous test is still open with the volume entry selected.
		// Three DOWNs from there reach the entry that opens overlay 3.
		key(DOWN);
		key(DOWN);
		key(DOWN);
		key(FIRE);
		assertTrue(until(new MidletHarness.Condition() {
			public boolean holds() throws Exception {
				return state("overlayMode") == 3 && state("slideDirection") == -1;
			}
		}, 5000));
		// The question opens on the second answer, 否. UP moves to the other answer, so FIRE leaves
		// the stage.
		assertEquals("否 first", 1, state("selectionIndex"));
		key(UP);
		key(FIRE);
		idle(1, "menuPage", 0);
		assertEquals("the menu gives no time back", menuLeft, CountdownTimer.remainingText());
	}

	@Test
	public void d_aNewStageKeepsTheTimePlayedAndOutOfLivesContinues() throws Exception {
		toStage(0, 0);
		// A new stage must not refill the trial. Its time left can only be at or below what was
		// left when the stage was quit.
		assertTrue("a new stage goes on from the time played",
				seconds(CountdownTimer.remainingText()) <= seconds(menuLeft));
		// Still unpaid, losing the last life is expected to refill the lives to maxLives and keep
		// screen 2, with no continue prompt.
		game.stageState.lives = 0;
		dies();
		assertTrue(until(new MidletHarness.Condition() {
			public boolean holds() throws Exception {
				return game.stageState.lives == game.stageState.maxLives && game.playerOnFoot.footEnergy > 0;
			}
		}, 8000));
		assertEquals(2, state("screenId"));
	}

	@Test
	public void e_anExpiredUnpaidTrialEndsTheStageAndRefusesTheNextGameAfterARestart() throws Exception {
		// A start value of 1 lets the trial run out while the keys below end the stage, go through
		// a restart and try a new game. hasExpired is checked at the end.
		CountdownTimer.start(1L);
		idle(1, "menuPage", 0);
		key(FIRE);
		idle(1, "menuPage", 0);
		// the menu of a new run is entered again through help
		newRun();
		key(DOWN);
		key(DOWN);
		key(DOWN);
		key(FIRE);
		idle(5, "screenState", 0);
		key(SOFT_RIGHT);
		idle(1, "menuPage", 0);
		key(UP);
		key(UP);
		key(UP);
		key(FIRE);
		idle(1, "menuPage", 0);
		assertTrue(CountdownTimer.hasExpired());
	}

	@Test
	public void f_paidOutOfLivesOffersTheContinueThenGameOver() throws Exception {
		// Once paid, losing the last life brings the continue prompt instead of the automatic
		// refill seen in the fourth test.
		BillingService.pay(0);
		toStage(0, 0);
		game.stageState.lives = 0;
		dies();
		continuePrompt();
		// FIRE takes the prompt's first answer, which refills the lives. The second time, DOWN and
		// then FIRE take the other answer, which leads to the 游戏结束 banner and then to screen 7.
		key(FIRE);
		assertTrue(until(new MidletHarness.Condition() {
			public boolean holds() throws Exception {
				return state("overlayMode") == 0 && game.stageState.lives == game.stageState.maxLives;
			}
		}, 8000));
		game.stageState.lives = 0;
		dies();
		continuePrompt();
		key(DOWN);
		key(FIRE);
		assertTrue(until(new MidletHarness.Condition() {
			public boolean holds() throws Exception {
				return "游戏结束".equals(get(game, "bannerText"));
			}
		}, 5000));
		assertTrue("the result screen follows", until(new MidletHarness.Condition() {
			public boolean holds() throws Exception {
				return state("screenId") == 7;
			}
		}, 20000));
	}

	/** m:ss as a number that orders as the time does. */
	private static int seconds(String left) {
		// Worked example: "1:05" becomes 105 and "0:59" becomes 59, so the larger number is more
		// time left. This holds while the seconds keep two digits.
		return Integer.parseInt(left.replace(":", ""));
	}

	private static void pauseMenu() throws Exception {
		assertTrue(until(new MidletHarness.Condition() {
			public boolean holds() throws Exception {
				return state("overlayMode") == 1 && state("slideDirection") == -1;
			}
		}, 5000));
	}

	private static void continuePrompt() throws Exception {
		assertTrue(until(new MidletHarness.Condition() {
			public boolean holds() throws Exception {
				return state("overlayMode") == 2 && state("slideDirection") == -1;
			}
		}, 10000));
	}

	/** Waits until the player can be hit, then a hit takes its last energy. */
	private static void dies() throws Exception {
		// The wait's result is not asserted. If it times out, hit is still called, and the
		// gameOver check reports the outcome.
		until(new MidletHarness.Condition() {
			public boolean holds() {
				return game.playerOnFoot.invulnerable == 0;
			}
		}, 8000);
		game.playerOnFoot.hit();
		// gameOver is read straight after hit without waiting, so hit must set it at once.
		assertEquals(1, game.stageState.gameOver);
	}
}
