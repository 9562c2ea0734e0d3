package liangZG.MIDlet;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvasMain;

/**
 * The start of the game.
 */
public final class GameMIDlet extends MIDlet {
	public static GameMIDlet midlet = null;

	protected final void startApp() {
		if (midlet != null) {
			return;
		}
		midlet = this;
		GameCanvasMain canvas = GameCanvasMain.getInstance();
		Display.getDisplay(this).setCurrent(canvas);
		canvas.handleState(0);
		canvas.handleState(1);
		canvas.handleState(2);
	}

	/**
	 * The phone puts the game aside: it pauses as when its screen is hidden.
	 */
	protected final void pauseApp() {
		GameCanvasMain.getInstance().hideNotify();
	}

	public final void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
