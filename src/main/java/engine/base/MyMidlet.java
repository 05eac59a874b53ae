/*
 * MIDlet that creates the GameCanvas in its constructor, publishes itself through the static
 * instance and shows the canvas on start. It is also the command listener for a LOG form that has
 * clear and back commands.
 */
package engine.base;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import unnamed.GraphicsUtil;

public class MyMidlet extends MIDlet implements CommandListener {
	public GameCanvas canvas;
	private Command clearCommand;

	private Command backCommand;

	private Form logForm;
	public static MyMidlet instance;
	public Display display;

	public MyMidlet() {
		// Set before the canvas is built, so the instance is available during construction.
		instance = this;
		display=Display.getDisplay(this);
		this.canvas = new GameCanvas(this);

	}

	public void startApp() {
		Display.getDisplay(this).setCurrent(this.canvas);
	}

	/**
	 * Sets full-screen mode again each time the canvas is brought back.
	 */
	public final void showCanvas() {
		Display.getDisplay(this).setCurrent(this.canvas);
		this.canvas.setFullScreenMode(true);
	}

	public final void setScreen(Displayable screen) {
		Display.getDisplay(this).setCurrent(screen);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	/**
	 * Logs every command, then acts only when the source is logForm. Back returns to the canvas.
	 * Clear builds the form if needed, creates each command once and reuses it, and then empties
	 * the form with deleteAll.
	 */
	public void commandAction(Command cmd, Displayable displayable) {
		GraphicsUtil.log(" commandAction     " + displayable);
		if (displayable == logForm) {
			if (cmd == this.backCommand) {
				this.showCanvas();
			} else if (cmd == this.clearCommand) {
				if (this.logForm == null) {
					this.logForm = new Form("LOG", null);
					this.logForm.addCommand((this.clearCommand == null) ? (this.clearCommand = new Command("清除", Command.OK, 0))
							: this.clearCommand);
					this.logForm.addCommand((this.backCommand == null) ? (this.backCommand = new Command("返回", Command.BACK, 0))
							: this.backCommand);
					this.logForm.setCommandListener(this);
				}

				this.logForm.deleteAll();
			}
		}
	}
}
