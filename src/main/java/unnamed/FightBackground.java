/*
 * Draws a scrolling fight backdrop. loadStep copies the map picked by the mission type into a 240
 * by 320 buffer, consumesKey moves the scroll offset by 5 on keys 15 and 16, and paint draws the
 * buffer twice side by side so the screen stays covered as it wraps.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FightBackground implements Stage {
	private Image mapImage = null;
	private int scrollX;
	private int mapHeight;
	private ScreenController parent = null;

	public FightBackground(ScreenController parent) {
		this.parent = parent;
	}

	public final boolean loadStep(int stage) {
		switch (stage) {
			case 0: {
				Image mapSource;
				this.mapHeight = 320;
				SpecialSprite info;
				// The mission type indexes DataLoader.weapons, and that entry's spriteName gives
				// the map file name.
				info = DataLoader.weapons[this.parent.fight
						.game.missionData.type];
				mapSource = ResourceLoader.loadImage(
						new StringBuffer().append("/res/map/")
								.append(info.spriteName).append(".png")
								.toString());
				this.mapImage = Image.createImage(240, this.mapHeight);
				Graphics graphics;
				graphics = this.mapImage.getGraphics();
				// Anchoring bottom-right keeps the source's bottom-right corner, so a larger image
				// is cropped at its top and left.
				graphics.drawImage(mapSource, 240, this.mapHeight, Graphics.BOTTOM | Graphics.RIGHT);
				return false;
			}
			default:
				return true;
		}
	}

	public final void paint(TextGraphics tg) {
		tg.setColor(0);
		tg.setClip(0, 0, 240, 320);
		tg.clipRect(0, 0, 240, 320);
		tg.drawImage(this.mapImage, this.scrollX, this.mapHeight, Graphics.BOTTOM
				| Graphics.LEFT);
		// A second copy fills the gap the offset leaves; for example, scrollX -50 draws copies at
		// -50 and 190.
		if (this.scrollX < 0) {
			tg.drawImage(this.mapImage, this.scrollX
					+ this.mapImage.getWidth(), this.mapHeight, Graphics.BOTTOM
					| Graphics.LEFT);
		} else if (this.scrollX > 0) {
			tg.drawImage(this.mapImage, this.scrollX - this.mapImage.getWidth(),
					this.mapHeight, Graphics.BOTTOM | Graphics.LEFT);
		}

	}

	public final void release() {
	}

	public final int handleKey(byte key) {
		return -1;
	}

	public final boolean consumesKey(byte key) {
		switch (key) {
			case 15:
				this.scrollX += 5;
				break;
			case 16:
				this.scrollX -= 5;
		}

		// Java's remainder keeps the sign, so the offset stays between -239 and 239, which is why
		// paint handles both signs.
		this.scrollX %= 240;
		return false;
	}

	public final void reset() {
	}

	public final void update() {
	}
}
