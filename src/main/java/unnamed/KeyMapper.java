/*
 * Maps three kinds of input onto one set of key bytes: raw key codes, MIDP game actions and
 * GameCanvas key-state bit masks. Input from key events or from polling therefore reaches the game
 * the same way.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Turns the phone's key codes into the game's key bytes: 13 up, 14 down, 15 left, 16 right,
 * 17 left soft key, 18 right soft key, 19 fire; digits 0..9 are 1..10, '*' 11, '#' 12, 0 none.
 */
public final class KeyMapper {
	private KeyMapper() {
	}

	public static final byte fromKeyCode(int keyCode) {
		switch (keyCode) {
		// The fixed negative codes are matched before anything else; a phone using other codes for
		// these keys yields 0 here, and fromGameAction is the route left.
		case -1:
			return 13;
		case -2:
			return 14;
		case -3:
			return 15;
		case -4:
			return 16;
		case -6:
			return 17;
		case -7:
			return 18;
		case -5:
			return 19;
		case Canvas.KEY_STAR:
			return 11;
		case Canvas.KEY_POUND:
			return 12;
		default:
			// Relies on KEY_NUM0 to KEY_NUM9 being consecutive codes; KEY_NUM5 gives 5 + 1 = 6.
			if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
				return (byte) (keyCode - Canvas.KEY_NUM0 + 1);
			}
			return 0;
		}
	}

	/**
	 * Game actions have no soft keys, so 17 and 18 never come from here.
	 */
	public static final byte fromGameAction(int action) {
		switch (action) {
		case Canvas.UP:
			return 13;
		case Canvas.DOWN:
			return 14;
		case Canvas.LEFT:
			return 15;
		case Canvas.RIGHT:
			return 16;
		case Canvas.FIRE:
			return 19;
		default:
			return 0;
		}
	}

	/**
	 * With several bits set, the first test wins in the order up, down, left, right, fire; up plus
	 * fire gives 13.
	 */
	public static final byte fromKeyStates(int states) {
		if ((states & GameCanvas.UP_PRESSED) != 0) {
			return 13;
		}
		if ((states & GameCanvas.DOWN_PRESSED) != 0) {
			return 14;
		}
		if ((states & GameCanvas.LEFT_PRESSED) != 0) {
			return 15;
		}
		if ((states & GameCanvas.RIGHT_PRESSED) != 0) {
			return 16;
		}
		if ((states & GameCanvas.FIRE_PRESSED) != 0) {
			return 19;
		}
		return 0;
	}
}
