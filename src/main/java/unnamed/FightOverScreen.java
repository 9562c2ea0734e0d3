package unnamed;

/**
 * The end of a failed fight: the left soft key plays the level again with the shells it began
 * with, the right soft key leaves for the title.
 */
public final class FightOverScreen implements Stage {
	private MenuController controller = null;

	public FightOverScreen(MenuController controller) {
		this.controller = controller;
	}

	/**
	 * Nothing to load: the first step already reports done.
	 */
	public final boolean loadStep(int step) {
		return true;
	}

	/**
	 * Every key returns -1; keys other than 17 and 18 do nothing.
	 */
	public final int handleKey(byte key) {
		switch (key) {
		case 17:
			this.controller.fight.resetFight();
			break;
		case 18:
			GameCanvasMain.openIntro();
			break;
		}
		return -1;
	}

	public final boolean consumesKey(byte key) {
		return false;
	}

	public final void update() {
	}

	public final void paint(TextGraphics g) {
		UiDrawer.drawTitleScreen(g, "任务失败！是否重新开始？");
	}

	public final void release() {
	}

	public final void reset() {
	}
}
