/*
 * Full-screen canvas whose run loop drives the game one frame at a time on the thread that runs
 * it. The key and pointer callbacks only record raw state in static fields. Each frame turns the
 * held key into action codes, calls update on the current screen, repaints unless hidden, and then
 * sleeps to fill a frame of frameTime (100 ms). The two soft keys (-6 and -7) become codes 99 and
 * 98, and every other key becomes its game action. Screens read the public statics during their
 * update.
 */
package engine.base;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.GraphicsUtil;

public final class GameCanvas extends Canvas implements Runnable {
	public static int softKeyLeft = -6;

	public static int softKeyRight = -7;

	private static int frameTime = 100;

	private static BaseScreen currentScreen;

	public static short width;

	public static short height;

	private static short initialHeight;

	private static boolean hidden;

	private static long frameStart;

	private static long elapsed;

	private static int frameCount;

	public static String sizeText = null;

	public static int actionCode;

	public static int pressedCode;

	public static int lastGameAction;

	public static int currentGameAction;

	private static boolean pointerDown;

	private static int pointerX;

	private static int pointerY;

	private static boolean dragging;

	private static int dragX;

	private static int dragY;

	private static int lastKey;

	private static int currentKey;

	public static short holdCount;

	public GameCanvas(MIDlet midlet) {
		try {
			getGameAction(-6);
		} catch (Exception ignored) {
		}
		try {
			getGameAction(6);
		} catch (Exception ignored) {
		}
		// Taken before full-screen mode is set, so that sizeChanged can tell whether the height
		// has already been replaced.
		initialHeight = (short) getHeight();
		setFullScreenMode(true);

		width = (short) getWidth();
		height = (short) getHeight();
	}

	public final void run() {
		// The loop never ends. An exception in a frame is swallowed and the next frame starts.
		while (true) {
			frameCount++;
			try {
				frameStart = System.currentTimeMillis();
				// These codes are cleared at the start of each frame, so each one lasts a single
				// frame.
				pressedCode = 0;
				actionCode = 0;

				lastGameAction = 0;
				currentGameAction = 0;

				// pressedCode is set only on the frame where the key differs from the last one
				// seen. While the key is held, holdCount counts up: press frame 0, then 1, 2, and
				// so on.
				if (lastKey != currentKey) {
					lastKey = currentKey;

					pressedCode = toActionCodeAlt(currentKey);
					holdCount = 0;
				} else {
					if (currentKey != 0) {
						holdCount++;
					} else {
						holdCount = 0;
					}
				}

				// These follow the held key on every frame, while actionCode below is nonzero only
				// on the press frame. Both helpers map keys the same way.
				currentGameAction = toActionCodeAlt(currentKey);
				lastGameAction = toActionCode(currentKey);

				if (pressedCode != 0) {
					actionCode = toActionCode(currentKey);
				} else {
					actionCode = 0;
				}
				if (currentScreen != null) {
					currentScreen.update();
				}
				// A tap is cleared once the screen has had one update to see it.
				if (pointerDown) {
					pointerDown = false;
				}
				if (!hidden) {
					repaint();
					serviceRepaints();
				}

				// Sleeps for the rest of the frame. For example, 30 ms of work leaves a 70 ms
				// sleep, and work of 100 ms or more gets no sleep.
				elapsed = System.currentTimeMillis() - frameStart;
				if (elapsed < frameTime) {
					GraphicsUtil.sleep(frameTime - elapsed);
				}
				elapsed = System.currentTimeMillis() - frameStart;
			} catch (Exception ignored) {
			}
		}
	}

	public static void setCurrentScreen(BaseScreen screen) {
		currentScreen=screen;
	}

	/**
	 * A new size is taken only while the height still equals initialHeight. For example, with
	 * initialHeight 300, sizeChanged(240, 320) sets height to 320, and a later sizeChanged(240,
	 * 300) is ignored because 320 differs from 300.
	 */
	protected final void sizeChanged(int newWidth, int newHeight) {
		if (initialHeight == height) {
			height = (short) newHeight;
			width = (short) newWidth;
			sizeText = new StringBuffer(String.valueOf(width))
					.append("  ")
					.append(height).toString();
		}
		super.sizeChanged(newWidth, newHeight);
	}

	public final void paint(Graphics graphics) {
		if (hidden) {
			return;
		}
		if (currentScreen == null) {
			return;
		}
		currentScreen.render(graphics);
	}

	/**
	 * Clears the key state so that a key held while the canvas was hidden does not stay pressed.
	 * showNotify does the same.
	 */
	public final void hideNotify() {
		hidden = true;
		currentGameAction = 0;
		lastKey = 0;
		currentKey = 0;
	}

	public final void showNotify() {
		hidden = false;
		currentGameAction = 0;
		lastKey = 0;
		currentKey = 0;
	}

	public final void keyPressed(int keyCode) {
		currentKey = keyCode;
	}

	/**
	 * Only releasing the key now recorded clears it. Resetting lastKey as well lets the next press
	 * of the same key count as new.
	 */
	public final void keyReleased(int keyCode) {
		if (keyCode == currentKey) {
			currentKey = 0;
			lastKey = 0;
		}
	}

	/**
	 * Held keys are tracked through holdCount, so repeat events are ignored.
	 */
	public final void keyRepeated(int keyCode) {
	}

	protected final void pointerPressed(int x, int y) {
		pointerDown = true;
		pointerX = x;
		pointerY = y;
	}

	protected final void pointerReleased(int x, int y) {
		pointerDown = false;
		dragging = false;
	}

	protected final void pointerDragged(int x, int y) {
		if (!dragging) {
			dragging = true;
		}
		dragX = x;
		dragY = y;
	}

	/**
	 * 0 stays 0, the right soft key gives 98, the left gives 99, and any other key gives its
	 * Canvas game action, e.g. the up key gives Canvas.UP.
	 */
	private int toActionCode(int keyCode) {
		if (keyCode == 0) {
			return 0;
		}
		if (keyCode == softKeyRight) {
			return 98;
		}
		if (keyCode == softKeyLeft) {
			return 99;
		}
		return getGameAction(keyCode);
	}

	private int toActionCodeAlt(int keyCode) {
		if (keyCode == 0) {
			return 0;
		}
		if (keyCode == softKeyRight) {
			return 98;
		}
		if (keyCode == softKeyLeft) {
			return 99;
		}
		return getGameAction(keyCode);
	}
}
