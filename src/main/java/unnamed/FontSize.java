package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The one font of the game and its measures (the width of a Chinese character).
 */
public final class FontSize {
	public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static final int charWidth = font.charWidth('\u4E2D');
	public static final int lineHeight = font.getHeight();
	public static final int margin = 4;

	private FontSize() {
	}
}
