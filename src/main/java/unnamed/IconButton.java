/*
 * Draws either one icon frame or a number built from icon frames inside a clipped layout node. It
 * can add an animated sprite behind it and a label image before the number, then passes the
 * shifted offset on to its child. measure and getMinWidth report the size this content needs, each
 * adding a 5-pixel gap. paint caches the measured height on first use and checks it against the
 * node's visible rectangle before drawing.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class IconButton extends Node implements Painter {
	private Image icon = null;
	/**
	 * 数字图标的宽度
	 */
	private int iconWidth;
	/**
	 * 数字图标的高度
	 */
	private int iconHeight;
	/**
	 * 需要画的帧或数字
	 */
	public int frameIndex;
	/**
	 * 如果是0，就画原图标加数字
	 * 如果是1，就先画文字图片再画数字
	 */
	private byte layoutMode;
	/**
	 * 0代表画图标的某一帧
	 * 1代表用图标画数字
	 */
	public byte iconMode;
	private Image labelImage = null;
	private int labelWidth;
	private int labelHeight;
	/**
	 * 需要画第几个文字
	 */
	private int labelFrame;
	private AnimSprite sprite = null;
	/**
	 * 图标的高度（含图标顶上的偏移量）
	 */
	private int cachedHeight;

	public IconButton(Image image, int iconWidth, int iconHeight,
			int frameIndex) {
		this(image);
		this.iconWidth = iconWidth;
		this.iconHeight = iconHeight;
		this.frameIndex = frameIndex;
	}

	public IconButton(Image icon) {
		this.icon = icon;
	}

	/**
	 * The given position lasts only until the next visible paint, which moves the sprite to centre
	 * it on the icon.
	 */
	public final void setSprite(AnimSprite sprite, int x, int y) {
		this.sprite = sprite;
		this.sprite.setPosition(x, y);
	}

	public final void paint(TextGraphics tg, int x, int y) {
		// Measured once and without the child. Later changes to icon, label or sprite sizes do not
		// update it.
		if (this.cachedHeight == 0) {
			this.cachedHeight = this.measure(false);
		}

		// the offset moves the child too, whether this node is seen or not
		x += this.offsetX;
		y += this.offsetY;
		boolean hit;
		// The content box at startX, baseY is tested against the visible rectangle x, y, width,
		// height, and nothing of this node is drawn when they miss.
		hit = ResourceLoader.rectsOverlap(this.startX + x, this.baseY
				+ y, this.width, this.cachedHeight, this.x,
				this.y, this.width, this.height);
		if (hit) {
			int iconX;
			int iconY;
			// align scales half the spare width, so 0 puts the icon at the left edge, 1 centres it
			// and 2 puts it at the right; for example, areaWidth 100, iconWidth 20 and align 1
			// give an offset of 40.
			iconX = this.startX + this.align * (this.areaWidth - this.iconWidth)
					/ 2 + x;
			iconY = this.baseY + y;
			tg.clipRect(this.x, this.y, this.width, this.height);
			if (this.sprite != null) {
				// The sprite is centred on the whole digit string, iconWidth times the digit count
				// wide, even in iconMode 0.
				this.sprite.setPosition(
						iconX - (this.sprite.getWidth() - this.iconWidth
								* RandomUtils.digitCount(this.frameIndex)) / 2,
						iconY - (this.sprite.getHeight() - this.iconHeight) / 2);
				this.sprite.draw(tg);
			}

			int count;
			switch (this.layoutMode) {
			case 0:
				switch (this.iconMode) {
				case 0:
					tg.drawSprite(this.icon, iconX, iconY, this.iconWidth,
							this.iconHeight, this.frameIndex, 0);
					break;
				case 1:
					tg.drawNumber(this.frameIndex, this.icon, this.iconWidth,
							this.iconHeight, iconX, iconY, 0);
				}
				break;
			case 1:
				count = RandomUtils
						.digitCount(this.frameIndex);
				int labelBaseX;
				// Centres label, gap and digits as one block; for example, areaWidth 120, label 40
				// and two digits of width 10 give (120 - 20 - 40 - 5) / 2 = 27.
				labelBaseX = this.startX
						+ (this.areaWidth - this.iconWidth * count
								- this.labelWidth - 5) / 2;
				tg.drawSprite(this.labelImage, labelBaseX + x, iconY,
						this.labelWidth, this.labelHeight, this.labelFrame, 0);
				tg.clipRect(this.x, this.y, this.width, this.height);
				tg.drawNumber(this.frameIndex, this.icon, this.iconWidth,
						this.iconHeight, labelBaseX + this.labelWidth + 5 + x,
						iconY + (this.labelHeight - this.iconHeight) / 2, 0);
			}
		}

		if (this.child != null) {
			((Painter) this.child).paint(tg, x, y);
		}

	}

	public final int measure(boolean withChild) {
		int result;
		// Taken as the taller of icon and label, raised to the sprite's height if that is larger,
		// plus 5; for example, icon 12, label 16 and sprite 20 give 25.
		result = this.iconHeight < this.labelHeight ? this.labelHeight
				: this.iconHeight;
		if (this.sprite != null && this.sprite.getHeight() > result) {
			result = this.sprite.getHeight();
		}

		if (withChild && this.child != null) {
			result += this.child.measure(true);
		}

		return result + 5;
	}

	public final int getMinWidth() {
		int width;
		// Digit string width, or the sprite width if that is wider, plus the label width and the
		// 5-pixel gap. Digits are counted even when iconMode draws a single frame.
		width = this.iconWidth * RandomUtils.digitCount(this.frameIndex);
		if (this.sprite != null && this.sprite.getWidth() > width) {
			width = this.sprite.getWidth();
		}

		return width + this.labelWidth + 5;
	}
}
