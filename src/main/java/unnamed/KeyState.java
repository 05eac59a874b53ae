package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * The game's key state. The game's canvas feeds key codes in as they come; once a frame
 * latch() turns them into the bits the game reads, so a tap shorter than a frame still counts.
 * Bits: 1 left soft key, 2 right soft key, 4/8/16/32 up/down/left/right, 64 fire, 128 << (n - 1)
 * for digit n = 1..9, 65536 '*', 131072 '0', 262144 '#'.
 */
public final class KeyState {
	/**
	 * Keys held now, kept up to date by the canvas key callbacks, hence the synchronized methods.
	 */
	private static int down;

	/**
	 * Keys that went down since the last latch(); kept even after release, so a tap shorter than a
	 * frame still shows.
	 */
	private static int hits;

	private static int pressedBits;

	/**
	 * This frame's snapshot; isPressed and isHeld read it without locking, on the frame loop after
	 * latch().
	 */
	private static int heldBits;

	/**
	 * Digits, '*' and '#' are decoded by key code, since some devices give them no game action.
	 */
	public static int bitOf(int keyCode, int gameAction) {
		if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM9) {
			// KEY_NUM1 to KEY_NUM9 are consecutive codes, so '5' gives 128 << 4 = 2048.
			return 128 << (keyCode - Canvas.KEY_NUM1);
		}
		switch (keyCode) {
		case Canvas.KEY_STAR:
			return 65536;
		case Canvas.KEY_NUM0:
			return 131072;
		case Canvas.KEY_POUND:
			return 262144;
		// Key code -6 maps to bit 1 and -7 to bit 2, and both are matched before any game action.
		case -6:
			return 1;
		case -7:
			return 2;
		}
		switch (gameAction) {
		case Canvas.UP:
			return 4;
		case Canvas.DOWN:
			return 8;
		case Canvas.LEFT:
			return 16;
		case Canvas.RIGHT:
			return 32;
		case Canvas.FIRE:
			return 64;
		}
		// A key with neither a known code nor a game action gives 0 and changes nothing.
		return 0;
	}

	public static synchronized void keyPressed(int keyCode, int gameAction) {
		int bit = bitOf(keyCode, gameAction);
		down |= bit;
		hits |= bit;
	}

	public static synchronized void keyReleased(int keyCode, int gameAction) {
		down &= ~bitOf(keyCode, gameAction);
	}

	/**
	 * Called once a frame: the keys that went down since the last call count as pressed for
	 * this frame, and as held even when already released.
	 */
	public static synchronized void latch() {
		pressedBits = hits;
		// A key pressed and released within one frame still counts as held for that frame.
		heldBits = down | hits;
		hits = 0;
	}

	/**
	 * True on the frame a key of the mask went down; mask -1 is any key.
	 */
	public static boolean isPressed(int mask) {
		return (pressedBits & mask) != 0;
	}

	public static boolean isHeld(int mask) {
		return (heldBits & mask) != 0;
	}

	public static synchronized void reset() {
		down = 0;
		hits = 0;
		pressedBits = 0;
		heldBits = 0;
	}
}
