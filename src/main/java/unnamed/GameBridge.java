/*
 * Forwards input, updates and painting to the shared game, but only while enabled. setEnabled must
 * run first, because it is where game gets taken from GameCanvasMain.game. The key methods always
 * answer -1 or false, whatever the game does.
 */
package unnamed;

public final class GameBridge implements KeyHandler {

	private static Game game = null;

	private static boolean enabled = false;

	
	public static final void setEnabled(boolean flag){
		enabled = flag;
		game = GameCanvasMain.game;
	}
	public final int handleKey(byte code) {
		if (!enabled)
			return -1;
		game.handleKey(code);
		return -1;
	}

	public final boolean consumesKey(byte code) {
		if (!enabled)
			return false;
		game.consumesKey(code);
		return false;
	}

	public final void update() {
		if (enabled == false)
			return;
		game.update();
	}

	public final void paint(TextGraphics g) {
		if (enabled == false)
			return;
		game.paint(g);
	}

	public final void release() {
		if (game != null)
			game.release();
		game = null;
	}

}
