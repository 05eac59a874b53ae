/*
 * Base MIDlet that keeps the first started instance in a static field and forwards the start,
 * pause and destroy calls to Lifecycle, leaving subclasses to build the root screen.
 */
package com.calvotor.mobile.framework;

import javax.microedition.midlet.MIDlet;

import unnamed.KeyState;
import unnamed.Lifecycle;
import unnamed.RootScreen;

public abstract class MFMain extends MIDlet {
	private static MFMain instance;

	public static final MFMain getInstance() {
		return instance;
	}

	public final void destroyApp(boolean unconditional) {
		Lifecycle.onDestroy();
		System.gc();
	}

	public final void pauseApp() {
		Lifecycle.onPause();
	}

	public final void startApp() {
		// Only the first startApp stores the instance and calls Lifecycle.onStart, so a restart
		// after pauseApp runs neither again.
		if (instance == null) {
			instance = this;
			Lifecycle.onStart();
		}
	}

	public boolean isLicensed() {
		if (KeyState.isPressed(2113)) {
			return true;
		}
		return false;
	}

	public abstract RootScreen createRootScreen();

}
