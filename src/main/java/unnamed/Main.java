/*
 * Concrete MFMain: its check also calls KeyState.reset() before returning true, and it builds a
 * RootScreen for itself.
 */
package unnamed;

import com.calvotor.mobile.framework.MFMain;

public class Main extends MFMain {
	public final boolean isLicensed() {
		if (KeyState.isPressed(2113)) {
			KeyState.reset();
			return true;
		}
		return false;
	}

	public final RootScreen createRootScreen() {
		return new RootScreen(this);
	}
}
