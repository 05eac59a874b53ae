package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts one MIDlet of this project headless (one per JVM), sends it keys and paints its screen.
 */
public final class MidletHarness {
	/**
	 * Kept so that a second start in the same JVM returns the running MIDlet; there is one per
	 * JVM.
	 */
	private static MIDlet midlet;

	/**
	 * Starts the MIDlet at 320x240 with the given app properties as its JAD.
	 */
	public static synchronized MIDlet start(String midletClass, Map<String, String> jad) throws Exception {
		if (midlet != null) {
			return midlet;
		}
		// Records are kept in memory, so each JVM starts with no saved data.
		List<String> args = new ArrayList<String>(Arrays.asList("--usesystemclassloader", "--rms", "memory",
				"--resizableDevice", "320", "240"));
		if (jad != null) {
			File file = File.createTempFile("app", ".jad");
			file.deleteOnExit();
			Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			for (Map.Entry<String, String> e : jad.entrySet()) {
				// One "key: value" line per property, in the JAD format.
				out.write(e.getKey() + ": " + e.getValue() + "\n");
			}
			out.close();
			args.add("--propertiesjad");
			args.add(file.getAbsolutePath());
		}
		args.add(midletClass);
		Headless.main(args.toArray(new String[0]));
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			MIDlet m = MIDletBridge.getCurrentMIDlet();
			// Also waits for a current Displayable, so no key is sent before the MIDlet shows a
			// screen.
			if (m != null && display().getCurrent() != null) {
				return midlet = m;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("MIDlet did not start");
	}

	public static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/**
	 * Waits until the event queue has run what was put in before.
	 */
	public static void sync() throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		// callSerially runs after the events queued before it, so once it has run, every earlier
		// key has been handled.
		Display.getDisplay(midlet).callSerially(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		if (!done.await(5, TimeUnit.SECONDS)) {
			throw new AssertionError("event queue stuck");
		}
	}

	public static void press(int keyCode) throws InterruptedException {
		display().keyPressed(keyCode);
		// Syncs so that the next step sees the key already handled.
		sync();
	}

	public static void release(int keyCode) throws InterruptedException {
		display().keyReleased(keyCode);
		sync();
	}

	/**
	 * Holds a key for the given time, long enough for a frame loop to see it.
	 */
	public static void hold(int keyCode, long millis) throws InterruptedException {
		press(keyCode);
		Thread.sleep(millis);
		release(keyCode);
	}

	/**
	 * Waits up to the timeout for the condition, checking every 20 ms.
	 */
	public static boolean waitFor(Condition condition, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			if (condition.holds()) {
				return true;
			}
			Thread.sleep(20);
		}
		// One last check at the deadline, so a condition met during the last sleep still counts.
		return condition.holds();
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	public static Displayable current() {
		return display().getCurrent();
	}

	/**
	 * Paints the current Displayable into a new Image.
	 */
	public static Image snapshot() {
		Displayable d = display().getCurrent();
		Image img = Image.createImage(d.getWidth(), d.getHeight());
		display().paint(img.getGraphics());
		return img;
	}
}
