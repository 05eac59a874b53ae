package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.calvotor.mobile.framework.MFMain;

/**
 * The game program's start: its full-screen canvas and the frame loop that drives the root
 * screen. Each frame latches the keys, updates the game and paints it into an off-screen image,
 * which the canvas only shows, so a system repaint does not step the game.
 */
public final class Lifecycle extends Canvas implements Runnable {
	/**
	 * Target frame length in ms; a slower frame is followed at once by the next, with no catch-up.
	 */
	private static final int FRAME_TIME = 60;

	private static Lifecycle canvas;

	private static RootScreen root;

	private static volatile boolean running;

	private final Image buffer = Image.createImage(Screen.width, Screen.height);

	private Lifecycle() {
		setFullScreenMode(true);
	}

	public static void onStart() {
		canvas = new Lifecycle();
		// The root screen must exist before the thread starts, because run() calls root.update()
		// without a null check.
		root = MFMain.getInstance().createRootScreen();
		Display.getDisplay(MFMain.getInstance()).setCurrent(canvas);
		// Set before start(), so the loop does not end at once.
		running = true;
		new Thread(canvas).start();
	}

	public static void onPause() {
		if (root != null) {
			root.pauseGame();
		}
	}

	public static void onDestroy() {
		// The loop ends after its current frame; nothing waits for it.
		running = false;
	}

	public static Canvas getCanvas() {
		return canvas;
	}

	public static String version() {
		MFMain midlet = MFMain.getInstance();
		return midlet == null ? "" : midlet.getAppProperty("MIDlet-Version");
	}

	public final void run() {
		Graphics2 g = new Graphics2(this.buffer.getGraphics());
		while (running) {
			long start = System.currentTimeMillis();
			try {
				// Latched first, so update sees the keys of this frame.
				KeyState.latch();
				root.update();
				root.paint(g);
				repaint();
				// Waits until paint has copied the buffer, so the next frame does not draw into it
				// while it is being shown.
				serviceRepaints();
			} catch (Exception e) {
				e.printStackTrace();
			}
			long elapsed = System.currentTimeMillis() - start;
			if (elapsed < FRAME_TIME) {
				GraphicsUtil.sleep(FRAME_TIME - elapsed);
			}
		}
	}

	protected final void paint(Graphics g) {
		g.drawImage(this.buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	private int gameActionOf(int keyCode) {
		try {
			return getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	protected final void keyPressed(int keyCode) {
		KeyState.keyPressed(keyCode, gameActionOf(keyCode));
	}

	protected final void keyReleased(int keyCode) {
		KeyState.keyReleased(keyCode, gameActionOf(keyCode));
	}

	protected final void hideNotify() {
		// Hiding the canvas pauses the game in the same way as a system pause.
		onPause();
	}

	protected final void showNotify() {
		if (root != null) {
			root.resumeGame();
		}
	}
}
