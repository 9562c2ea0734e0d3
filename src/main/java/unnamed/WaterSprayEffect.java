package unnamed;

import java.util.Vector;

/**
 * The water surface of the fight: its band is bounds (in the world), and a spray rises where a fish
 * or a shell hits it.
 */
public final class WaterSprayEffect implements Renderable {
	private static final int SURFACE = 100;
	private static final int SPRAY_TICKS = 8;
	/**
	 * A 10 pixels high band centred on SURFACE, spanning the 720 pixels wide world.
	 */
	public int[] bounds = { 0, SURFACE - 5, 720, 10 };
	/** {world x, age} of each spray. */
	private Vector sprays = new Vector();

	public WaterSprayEffect() {
		// shells sink this far below the surface before they work
		RoleManager.sinkDepth = 160;
	}

	public final void updateSprays() {
		// Goes backwards so removing a spray does not skip the one after it.
		for (int i = this.sprays.size() - 1; i >= 0; i--) {
			int[] spray = (int[]) this.sprays.elementAt(i);
			// Ages 0 to SPRAY_TICKS are drawn. A spray is dropped on the update that takes it past
			// SPRAY_TICKS.
			if (++spray[1] > SPRAY_TICKS) {
				this.sprays.removeElementAt(i);
			}
		}
	}

	public final void addSpray(int x, int y) {
		// y is not used: every spray rises from SURFACE.
		this.sprays.addElement(new int[] { x, 0 });
	}

	public final void render(TextGraphics g, int x, int y) {
		g.setColor(0x66CCFF);
		g.fillRect(0, SURFACE, 240, 2);
		g.setColor(0xFFFFFF);
		for (int i = 0; i < this.sprays.size(); i++) {
			int[] spray = (int[]) this.sprays.elementAt(i);
			// The same 15 pixel offset that SpecialSprite.start uses. The world is 720 wide, so a
			// spray just across the seam is moved to the side the camera shows.
			int sprayX = spray[0] + 15 - x;
			if (sprayX < -20) {
				sprayX += 720;
			} else if (sprayX > 700) {
				sprayX -= 720;
			}
			// Grows 3 pixels per tick, from 6 to 30 pixels at age 8.
			int height = 6 + spray[1] * 3;
			g.fillTriangle(sprayX - 8, SURFACE, sprayX, SURFACE - height, sprayX - 2, SURFACE);
			g.fillTriangle(sprayX + 8, SURFACE, sprayX, SURFACE - height, sprayX + 2, SURFACE);
		}
	}

	public final byte getType() {
		return 2;
	}
}
