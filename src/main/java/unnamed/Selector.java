/*
 * A Node that paints a number between two triangle arrows, orange when enabled and grey when not,
 * then passes painting on to its child. measure and getMinWidth give the height and width used for
 * layout.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The count to buy, between a left and a right arrow; an arrow that can't be used is grey.
 */
public final class Selector extends Node implements Painter {
	private static final int ARROW = 8;
	public int max;
	public int value;
	private Image digits = null;
	private int digitWidth;
	private int digitHeight;
	private boolean leftOn = true;
	private boolean rightOn = true;

	public Selector(int value, Image digits, int digitWidth, int digitHeight) {
		this.value = value;
		this.digits = digits;
		this.digitWidth = digitWidth;
		this.digitHeight = digitHeight;
	}

	public final void setArrows(boolean left, boolean right) {
		this.leftOn = left;
		this.rightOn = right;
	}

	public final void paint(TextGraphics g, int x, int y) {
		int left = this.startX + x + this.offsetX;
		int top = this.baseY + y + this.offsetY;
		// Draws only when the selector's area meets the node's own box; that width comes from max,
		// so it does not change as value changes.
		if (ResourceLoader.rectsOverlap(left, top, getMinWidth(), measure(false), this.x, this.y, this.width,
				this.height)) {
			int middle = top + this.digitHeight / 2;
			// The right arrow's tip lies past value's digits: with digitWidth 10 and digitCount 2,
			// left + 16 + 4 + 20 = left + 40.
			int right = left + 2 * ARROW + 4 + this.digitWidth * RandomUtils.digitCount(this.value);
			// Only the arrows are clipped to the box; the clip is then reset to the full 240x320
			// screen, so the number is drawn unclipped.
			g.clipRect(this.x, this.y, this.width, this.height);
			g.setColor(this.leftOn ? 0xFF6600 : 0x999999);
			g.fillTriangle(left, middle, left + ARROW, middle - ARROW / 2, left + ARROW, middle + ARROW / 2);
			g.setColor(this.rightOn ? 0xFF6600 : 0x999999);
			g.fillTriangle(right, middle, right - ARROW, middle - ARROW / 2, right - ARROW, middle + ARROW / 2);
			g.setClip(0, 0, 240, 320);
			g.drawNumber(this.value, this.digits, this.digitWidth, this.digitHeight, left + ARROW + 2, top, 0);
		}
		if (this.child != null) {
			((Painter) this.child).paint(g, x, y);
		}
	}

	public final int measure(boolean withChild) {
		// One row of digits plus 5 pixels of spacing, with the child's full measure added when
		// asked.
		int total = this.digitHeight + 5;
		if (withChild && this.child != null) {
			total += this.child.measure(true);
		}
		return total;
	}

	public final int getMinWidth() {
		// Two arrows, a 4-pixel gap, room for max's digits and 5 pixels of spacing.
		return 2 * ARROW + 4 + this.digitWidth * RandomUtils.digitCount(this.max) + 5;
	}
}
