/*
 * Scrolls its chain of children one line at a time. refreshScrollBar measures the children to get
 * maxScroll and the number of bar positions. onKey moves scroll within 0..maxScroll and updates
 * the bar. paint draws the children shifted up by scroll, then the bar.
 */
package unnamed;

/**
 * A panel whose chain of child nodes scrolls with up and down, with a SliderWidget bar at its right.
 */
public final class ScrollPanel extends Node implements Painter {
	private SliderWidget bar = new SliderWidget(0x8B4513, 0xF2B84B, 0xFFF1C8);
	private int scroll;
	private int maxScroll;
	/** Scroll positions of the bar; 0 until refreshScrollBar, which a panel without a bar never calls. */
	private int steps;

	public final void addChild(Node child) {
		// Before each child joins, the content area is narrowed to leave 5 pixels at the left and,
		// at the right, the bar plus 5 more.
		setArea(this.x + 5, this.y, this.width - this.bar.size - 10, this.height);
		super.addChild(child);
	}

	public final void refreshScrollBar() {
		int total = this.child == null ? 0 : this.child.measure(true);
		this.maxScroll = total > this.height ? total - this.height : 0;
		// For example, maxScroll 40 with 16-pixel lines gives ceil(40/16) + 1 = 4 positions, while
		// content that fits gives 1.
		this.steps = (this.maxScroll + FontSize.lineHeight - 1) / FontSize.lineHeight + 1;
		this.bar.setBoundsAndCount(this.x + this.width, this.y, this.bar.size, this.height, this.steps);
		this.bar.setSelection(this.scroll / FontSize.lineHeight, this.steps);
	}

	public final void onKey(byte key) {
		switch (key) {
		case 13:
			this.scroll -= FontSize.lineHeight;
			if (this.scroll < 0) {
				this.scroll = 0;
			}
			break;
		case 14:
			this.scroll += FontSize.lineHeight;
			if (this.scroll > this.maxScroll) {
				this.scroll = this.maxScroll;
			}
			break;
		default:
			return;
		}
		// Rounds up, so a scroll clamped to a maxScroll that is not a whole number of lines still
		// selects the last position.
		this.bar.setSelection((this.scroll + FontSize.lineHeight - 1) / FontSize.lineHeight, this.steps);
	}

	public final void resetScroll() {
		this.scroll = 0;
		this.bar.setSelection(0, this.steps);
	}

	public final void paint(TextGraphics g, int x, int y) {
		if (this.child != null) {
			((Painter) this.child).paint(g, x, y - this.scroll);
		}
		// The clip is opened to the whole 240 by 320 screen before the bar is drawn.
		g.setClip(0, 0, 240, 320);
		if (this.steps > 0) {
			this.bar.paint(g);
		}
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}
}
