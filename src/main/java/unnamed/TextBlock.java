/*
 * Paints a StyledText inside its node box at a vertical scroll offset, skipping the draw when the
 * estimated text area misses the box. It then passes the same call to its child, which must be a
 * Painter.
 */
package unnamed;

public final class TextBlock extends Node implements Painter {

	public StyledText textData = null;
	private int cachedHeight;

	public TextBlock(StyledText text) {

		this.textData = text;
	}

	public TextBlock() {

	}

	public TextBlock(String text) {
		this(new StyledText(text));
	}

	public final void paint(TextGraphics graphics, int offset, int scrollY) {
		// The height is measured once, on the first paint, and is kept even if the text or the
		// width changes later.
		if (this.cachedHeight == 0) {
			this.cachedHeight = this.measure(false);
		}

		boolean visible = ResourceLoader.rectsOverlap(this.startX + this.offsetX,
				this.baseY + scrollY + this.offsetY, this.width, this.cachedHeight,
				this.x, this.y, this.width, this.height);

		if (visible) {
			graphics.setClip(this.x + this.offsetX, this.y + this.offsetY,
					this.width, this.height);
			graphics.setColor(this.textColor);
			graphics.drawRichText(this.textData, 0, this.startX + this.offsetX,
					this.baseY + scrollY + this.offsetY, this.areaWidth, 320, 0,
					false);
		}

		if (this.child != null) {

			((Painter) this.child).paint(graphics, offset, scrollY);
		}

	}

	public final int measure(boolean includeChildren) {
		int total = this.computeHeight();

		if (includeChildren && this.child != null) {
			total += this.child.measure(true);
		}

		return total;
	}

	private final int computeHeight() {
		// Assumes fixed-width characters: areaWidth 200 with charWidth 12 gives 16 characters per
		// line, so 40 characters make 3 lines and a lineHeight of 16 gives a height of 53.
		int charsPerLine = this.areaWidth / FontSize.charWidth;
		int lines = this.textData.plainChars.length / charsPerLine;

		if (this.textData.plainChars.length % charsPerLine != 0) {
			++lines;
		}
		int height = lines * FontSize.lineHeight + 5;

		return height;
	}

}
