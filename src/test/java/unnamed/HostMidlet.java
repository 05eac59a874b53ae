package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * A MIDlet that only shows an empty screen: the host for tests of classes that need a running
 * MIDlet but not the game.
 */
public class HostMidlet extends MIDlet {
	protected void startApp() {
		// A current Displayable is what MidletHarness.start waits for before it returns.
		Display.getDisplay(this).setCurrent(new Form(""));
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
