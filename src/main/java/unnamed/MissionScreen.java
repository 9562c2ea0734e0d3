/*
 * Paints the briefing from the UiManager's game missionData on every frame. loadStep fetches the
 * button image in a single step and always reports itself done. handleKey sets the UiManager to
 * state 2, and any other key is ignored.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The mission briefing: its text, targets, time and prize; the right soft key or fire goes on to
 * the shop.
 */
public final class MissionScreen implements Stage {
	private UiManager ui = null;
	private Image buttonImage = null;

	public MissionScreen(UiManager ui) {
		this.ui = ui;
	}

	public final boolean loadStep(int step) {
		this.buttonImage = Assets.loadImage("button.png");
		return true;
	}

	public final int handleKey(byte key) {
		switch (key) {
		case 18:
		case 19:
			this.ui.setState((byte) 2);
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
		MissionData mission = this.ui.game.missionData;
		UiDrawer.drawFrame(g, 15, 15, 210, 235);
		g.setColor(Assets.textColor);
		// A negative level is the teaching level, so it gets its own title instead of a number.
		g.drawText(Game.currentLevel < 0 ? "教学关" : "第" + Game.currentLevel + "关", 25, 22, 0);
		// The explanation gets six lines below the title, and the target list starts one line
		// under that, at 28 plus 7 line heights.
		g.drawRichText(mission.explain, 0, 25, 24 + FontSize.lineHeight, 190, 6 * FontSize.lineHeight, 0);
		int y = 28 + 7 * FontSize.lineHeight;
		// Each target row is {fishIndex, count}, so a target of fish row 4 with count 3 reads that
		// fish's name and x3.
		for (int i = 0; i < mission.targets.length; i++) {
			g.drawText("目标：" + DataLoader.fishes[mission.targets[i][0]].name + " x" + mission.targets[i][1], 25, y, 0);
			y += FontSize.lineHeight;
		}
		g.drawText("时间：" + mission.time + "秒", 25, y, 0);
		g.drawText("奖励：" + mission.prize, 25, y + FontSize.lineHeight, 0);
		// Draws the third of six equal horizontal bands of button.png, with its bottom-right
		// corner at the corner of the 240 by 320 screen.
		g.drawSprite(this.buttonImage, 240, 320, this.buttonImage.getWidth(), this.buttonImage.getHeight() / 6, 2, Graphics.BOTTOM | Graphics.RIGHT);
	}

	public final void release() {
		this.buttonImage = null;
	}

	public final void reset() {
	}
}
