package unnamed;

public final class TextBlock extends Node implements Paintable {

	public StyledText textData = null;
	private int cachedHeight;

	public TextBlock(StyledText text) {

		this.textData = text;
	}

	public TextBlock() {

	}

	public final void drawBlock(TextGraphics graphics, int offset, int scrollY) {
		if (this.cachedHeight == 0) {
			this.cachedHeight = this.measure(false);
		}

		boolean visible = ResourceLoader.rectsOverlap(this.baseX + this.offsetX,
				this.baseY + scrollY + this.offsetY, this.width, this.cachedHeight,
				this.x, this.y, this.width, this.height);

		if (visible) {
			graphics.setClip(this.x + this.offsetX, this.y + this.offsetY,
					this.width, this.height);
			graphics.setColor(this.spacing);
			graphics.drawRichText(this.textData, 0, this.baseX + this.offsetX,
					this.baseY + scrollY + this.offsetY, this.maxWidth, 320, 0,
					false);
		}

		if (this.child != null) {

			((Paintable) this.child).drawBlock(graphics, offset, scrollY);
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
		int charsPerLine = this.maxWidth / FontSize.charWidth;
		int lines = this.textData.plainChars.length / charsPerLine;

		if (this.textData.plainChars.length % charsPerLine != 0) {
			++lines;
		}
		int height = lines * FontSize.lineHeight + 5;

		return height;
	}

}
