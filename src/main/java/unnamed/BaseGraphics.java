/*
 * Passes each drawing call on unchanged to the wrapped MIDP Graphics. The one exception is that
 * drawImage and drawText turn an anchor of 0 into TOP|LEFT, so callers can pass 0 for the usual
 * corner.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A thin wrapper over the MIDP Graphics of the screen.
 */
public class BaseGraphics {
	/**
	 * Public so code needing a call not wrapped here, such as drawRegion, can reach the Graphics
	 * itself.
	 */
	public Graphics graphics = null;

	public BaseGraphics(Graphics graphics) {
		this.graphics = graphics;
	}

	public final void setColor(int color) {
		this.graphics.setColor(color);
	}

	public final int getColor() {
		return this.graphics.getColor();
	}

	public final void fillRect(int x, int y, int w, int h) {
		this.graphics.fillRect(x, y, w, h);
	}

	public final void drawRect(int x, int y, int w, int h) {
		this.graphics.drawRect(x, y, w, h);
	}

	public final void drawLine(int x1, int y1, int x2, int y2) {
		this.graphics.drawLine(x1, y1, x2, y2);
	}

	public final void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		this.graphics.fillTriangle(x1, y1, x2, y2, x3, y3);
	}

	/**
	 * Replaces the clip outright, while clipRect below intersects with the current one; Selector
	 * narrows with clipRect and restores with setClip.
	 */
	public final void setClip(int x, int y, int w, int h) {
		this.graphics.setClip(x, y, w, h);
	}

	public final void clipRect(int x, int y, int w, int h) {
		this.graphics.clipRect(x, y, w, h);
	}

	public final void drawImage(Image image, int x, int y, int anchor) {
		// Any anchor other than 0 goes through as given, so it must be a valid MIDP anchor
		// combination.
		this.graphics.drawImage(image, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
	}

	public final Font getFont() {
		return this.graphics.getFont();
	}

	public final void setFont(Font font) {
		this.graphics.setFont(font);
	}

	public final void drawText(String text, int x, int y, int anchor) {
		this.graphics.drawString(text, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
	}
}
