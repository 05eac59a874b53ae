/*
 * Feeds key codes and game actions straight into KeyState and checks the masks it reports, with
 * latch as the frame boundary. A press shows after the next latch and for that one frame only,
 * while a key not yet released stays held across latches. Each test starts from reset followed by
 * latch.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class KeyStateTest {
	@Before
	public void clean() {
		KeyState.reset();
		KeyState.latch();
	}

	private static void tapAndLatch(int keyCode, int gameAction) {
		KeyState.keyPressed(keyCode, gameAction);
		KeyState.keyReleased(keyCode, gameAction);
		KeyState.latch();
	}

	@Test
	public void eachGameMaskIsReachedFromItsKeys() {
		// Each row is key code, game action and expected mask, and several keys share a mask. For
		// example, 53 and -5 with FIRE both reach 2112, and 2113 is reached by -6 as well as by -5
		// with FIRE.
		int[][] keys = { { -1, Canvas.UP, 260 }, { 50, 0, 260 }, { -2, Canvas.DOWN, 16392 }, { 56, 0, 16392 },
				{ -3, Canvas.LEFT, 1040 }, { 52, 0, 1040 }, { -4, Canvas.RIGHT, 4128 }, { 54, 0, 4128 },
				{ -5, Canvas.FIRE, 2112 }, { 53, 0, 2112 }, { -6, 0, 2113 }, { -5, Canvas.FIRE, 2113 },
				{ 49, Canvas.GAME_A, 640 }, { 51, Canvas.GAME_B, 640 }, { 55, Canvas.GAME_C, 172032 },
				{ 57, Canvas.GAME_D, 172032 }, { 48, 0, 172032 }, { 35, 0, 262144 }, { 42, 0, 65536 },
				{ -7, 0, 2 }, { -6, 0, 1 } };
		for (int[] k : keys) {
			tapAndLatch(k[0], k[1]);
			assertTrue("key " + k[0] + " mask " + k[2], KeyState.isPressed(k[2]));
			assertTrue("any key", KeyState.isPressed(-1));
			// Latching again with no new press must clear the one-frame press.
			KeyState.latch();
			assertFalse("only one frame", KeyState.isPressed(k[2]));
		}
		// -7 reports mask 2, which shares no bit with 2113 (2048, 64 and 1).
		tapAndLatch(-7, 0);
		assertFalse("right soft is not confirm", KeyState.isPressed(2113));
	}

	@Test
	public void tapBetweenFramesCountsAsPressedAndHeldForOneFrame() {
		// A press and a release that both come before the latch still count as pressed and held
		// for that one frame.
		tapAndLatch(-3, Canvas.LEFT);
		assertTrue(KeyState.isPressed(1040));
		assertTrue(KeyState.isHeld(1040));
		KeyState.latch();
		assertFalse(KeyState.isHeld(1040));
	}

	@Test
	public void heldKeyStaysHeldButIsPressedOnce() {
		KeyState.keyPressed(-4, Canvas.RIGHT);
		KeyState.latch();
		assertTrue(KeyState.isPressed(4128));
		KeyState.latch();
		assertFalse(KeyState.isPressed(4128));
		assertTrue(KeyState.isHeld(4128));
		KeyState.keyReleased(-4, Canvas.RIGHT);
		KeyState.latch();
		assertFalse(KeyState.isHeld(4128));
	}

	@Test
	public void resetDropsAllState() {
		KeyState.keyPressed(-5, Canvas.FIRE);
		KeyState.latch();
		KeyState.reset();
		assertFalse(KeyState.isPressed(-1));
		assertFalse(KeyState.isHeld(-1));
		KeyState.latch();
		assertFalse(KeyState.isHeld(-1));
	}
}
