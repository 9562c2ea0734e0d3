/*
 * Draws the game's boxes and tips on a 240 x 320 screen from static images, so loadImages must run
 * before any drawing call. There are two border styles: drawFrame tiles separate edge images
 * around a solid fill, and drawPanel builds a border from talkFrame sprite frames around a tiled
 * pattern. Captions, labels, text bubbles and speech bubbles sit on drawPanel, while tips and
 * confirm boxes are plain filled rectangles sized from font metrics. setBox stores one rich-text
 * box that drawBox redraws. After their own setClip calls, these methods restore the full-screen
 * clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UiDrawer {

	private static Image backColorImg = null;

	private static Image diWenImg = null;

	/**
	 * Judging by how drawPanel and drawSpeechBubble use it, frames 0 to 3 are corners, 4 and 5 are
	 * the top and bottom edges, 6 and 7 are the sides, and 8 is the speech-bubble tail.
	 */
	private static AnimSprite talkFrame = null;
	public static Image angleFrame;
	public static Image topFrame;
	public static Image bottomFrame;
	public static Image leftFrame;
	public static Image rightFrame;

	public static Image tipButton = null;

	public static Image titleImg = null;

	private static int boxX;

	private static int boxY;

	private static int boxWidth;

	/**
	 * Set by setBox but also overwritten by drawTextBubble, so a drawBox call after a bubble uses
	 * the bubble's height.
	 */
	private static int boxHeight;

	/**
	 * Reset to 0 by setBox and passed unchanged as drawRichText's second argument.
	 */
	private static int boxState;

	private static StyledText boxText = null;

	public static final void loadImages() {
		backColorImg = ResourceLoader.loadImage("/res/ui/backColor2Img.png");

		talkFrame = new AnimSprite(ResourceLoader
				.loadBytes("/res/ui/talkFrame.sprite", false), ResourceLoader
				.loadImage("/res/ui/talkFrame.png"));

		diWenImg = ResourceLoader.loadImage("/res/ui/talkDiWen.png");

		angleFrame = ResourceLoader.loadImage("/res/ui/angleFrame.png");
		topFrame = ResourceLoader.loadImage("/res/ui/topFrame.png");
		bottomFrame = ResourceLoader.loadImage("/res/ui/bottomFrame.png");
		leftFrame = ResourceLoader.loadImage("/res/ui/leftFrame.png");
		rightFrame = ResourceLoader.loadImage("/res/ui/rightFrame.png");

		tipButton = Assets.loadImage("tipButton.png");

		titleImg = ResourceLoader.loadImage("/res/menu/title.png");

	}

	public static final void setBox(StyledText text, int x, int y,
			int width, int height) {
		boxText = text;
		boxX = x;
		boxY = y;
		boxWidth = width;
		boxHeight = height;
		boxState = 0;
	}

	public static final void drawFrame(TextGraphics graphics, int x, int y,
			int width, int height) {


		// The fill is inset by the side and top image sizes so that the edge images cover its
		// border.
		graphics.setClip(x, y, width, height);
		graphics.setColor(15913606);
		graphics.fillRect(x + leftFrame.getWidth(), y + topFrame.getHeight(),
				width - 2 * leftFrame.getWidth(), height - 2
						* topFrame.getHeight());

		graphics.setClip(x + angleFrame.getWidth(), y, width - 2
				* angleFrame.getWidth(), height);

		// Edge tiles run one more than the whole number that fits, and the clip trims the excess:
		// 200 px between corners with 32 px tiles gives 7 tiles, or 224 px.
		for (int i = 0; i <= (width - 2 * angleFrame.getWidth()) / topFrame.getWidth(); i++)
			graphics.drawImage(topFrame, x + angleFrame.getWidth() + i
					* topFrame.getWidth(), y, 0);

		for (int i = 0; i <= (width - 2 * angleFrame.getWidth())
				/ bottomFrame.getWidth(); i++)
			graphics.drawImage(bottomFrame, x + angleFrame.getWidth() + i
					* bottomFrame.getWidth(), y + height, Graphics.LEFT
					| Graphics.BOTTOM);

		// The side edges start a quarter of the corner image's height down, which is the height of
		// one corner quarter.
		graphics.setClip(x, y + (angleFrame.getHeight() / 4), width, height
				- (angleFrame.getHeight() / 2));

		for (int i = 0; i <= (height - (angleFrame.getHeight() / 2))
				/ leftFrame.getHeight(); i++)
			graphics.drawImage(leftFrame, x, y + (angleFrame.getHeight() / 4)
					+ i * leftFrame.getHeight(), 0);

		for (int i = 0; i <= (height - (angleFrame.getHeight() / 2))
				/ rightFrame.getHeight(); i++)
			graphics.drawImage(rightFrame, x + width, y
					+ (angleFrame.getHeight() / 4) + i * rightFrame.getHeight(),
					Graphics.RIGHT | Graphics.TOP);

		// Corners are drawn after the clip is reset, so the edge clips do not trim them.
		graphics.setClip(0, 0, 240, 320);
		// the corner image holds four stacked quarters, one per corner
		graphics.drawSprite(angleFrame, x, y, angleFrame.getWidth(),
				angleFrame.getHeight() >> 2, 0, 0);

		graphics.drawSprite(angleFrame, x + width - 1, y, angleFrame.getWidth(),
				angleFrame.getHeight() >> 2, 1, Graphics.RIGHT | Graphics.TOP);

		graphics.drawSprite(angleFrame, x, y + height, angleFrame.getWidth(),
				angleFrame.getHeight() >> 2, 2, Graphics.LEFT
						| Graphics.BOTTOM);

		// The bottom-right corner is placed by its top edge, one quarter-height above the bottom,
		// while the bottom-left is placed by its bottom edge; both end at y + height.
		graphics.drawSprite(angleFrame, x + width - 1, y + height
				- (angleFrame.getHeight() / 4), angleFrame.getWidth(),
				angleFrame.getHeight() >> 2, 3, Graphics.RIGHT | Graphics.TOP);
         
	}

	public static final void drawBackground(TextGraphics graphics) {
		// The extra column and row cover the remainder: a 64 px wide image needs 240 / 64 + 1 = 4
		// columns, or 256 px.
		int columns = 240 / backColorImg.getWidth() + 1;

		int rows = 320 / backColorImg.getHeight() + 1;

		for (int column = 0; column < columns; ++column) {
			for (int row = 0; row < rows; ++row) {
				graphics.drawImage(backColorImg,
						column * backColorImg.getWidth(), row
								* backColorImg.getHeight(), Graphics.LEFT
								| Graphics.TOP);
			}
		}
	}

	public static final void drawCenteredTip(TextGraphics graphics, String text) {
		// The box is at least 180 px wide, or as wide as the text if that is wider, plus one
		// character width, and is centred both ways; 100 px of text with 12 px characters gives
		// width 192 at x 24.
		final int height = FontSize.lineHeight + 6;
		int y = (320 - height) >> 1;

		int width = 180;
		int textWidth = graphics.getFont().stringWidth(text);
		if ((width < textWidth)) {
			width = textWidth;
		}

		width += FontSize.charWidth;
		int space = 240 - width;

		drawTextBox(graphics, text, space >> 1, y, width, height);
	}

	public static final void drawTip(TextGraphics graphics, String text, int x,
			int y) {
		final int height = FontSize.lineHeight + 6;
		int width = 180;
		int textWidth = graphics.getFont().stringWidth(text);
		if (width < textWidth) {
			width = textWidth;
		}

		drawTextBox(graphics, text, x, y, width + FontSize.charWidth, height);
	}

	private static final void drawTextBox(TextGraphics graphics, String text,
			int x, int y, int width, int height) {
		int textWidth = graphics.getFont().stringWidth(text);
		graphics.setColor(Assets.boxColor);
		graphics.fillRect(x, y, width, height);
		graphics.setColor(0);
		// The text is centred horizontally and sits 3 px below the top, matching the 6 px added to
		// the line height by the callers.
		graphics.drawText(text, x + (width - textWidth) / 2, y + 3, 0);
		graphics.setColor(16711680);
		graphics.drawRect(x, y, width, height);

	}

	/**
	 * The panel fits the text plus one character width, with half of that width on each side.
	 */
	public static final void drawCaption(TextGraphics graphics, String text,
			int x, int y, int color) {
		int width = graphics.getFont().stringWidth(text);
		width += FontSize.charWidth;
		int height = FontSize.lineHeight + 10;
		drawPanel(graphics, x, y, width, height);
		graphics.setColor(color);

		graphics.drawText(text, x + FontSize.charWidth / 2, y + 5,
				Graphics.LEFT | Graphics.TOP);

	}


	public static final void drawTitleMessage(TextGraphics graphics, String pendingMessage) {
		drawFrame(graphics, 0, 0, 240, 320);

		graphics.drawImage(titleImg, (240 - titleImg.getWidth()) >> 1, 20, 0);

		graphics.setColor(Assets.titleColor);

		final int textX = (240 - graphics.getFont().stringWidth(pendingMessage)) >> 1;

		final int textY = 160 + (titleImg.getHeight() / 2) - FontSize.lineHeight;
		graphics.drawText(pendingMessage, textX, textY, Graphics.LEFT
				| Graphics.BOTTOM);
	}


	public static final void drawLabel(TextGraphics graphics, String text,
			int x, int y, int width, int height, int color) {
		drawPanel(graphics, x, y, width, height);
		graphics.setColor(color);
		// The text is centred both horizontally and vertically in the panel.
		graphics.drawText(text, x + (width - graphics.getFont().stringWidth(text)) / 2, y + (height - FontSize.lineHeight) / 2, width, height);
	}


	public static final void drawTextBubble(TextGraphics graphics, String text,
			int x, int y, int width, int color) {

		// Lines are counted as if every character were charWidth wide: width 120 with 12 px
		// characters gives 10 per line, so 25 characters take 3 lines and, with a 16 px line
		// height, the bubble is 54 px tall.
		final int charsPerLine = width / FontSize.charWidth;

		int lines;
		final int length = lines = text.length();

		lines /= charsPerLine;
		if (length % charsPerLine != 0)
			lines++;

		boxHeight = 3 + 3 + lines * FontSize.lineHeight;

		// The panel is half a character wider than the text area on each side.
		drawPanel(graphics, x - FontSize.charWidth / 2, y, width
				+ FontSize.charWidth, boxHeight);

		graphics.setColor(color);

		graphics.drawText(text, x, y + 3, width, boxHeight);

	}

	public static final void drawConfirmBox(TextGraphics graphics, String text,
			int x, int y, int width, int height) {

		int lines;
		final int charsPerLine = width / FontSize.charWidth;

		char[] chars = text.toCharArray();
		int length = lines = chars.length;

		lines /= charsPerLine;
		if (length % charsPerLine != 0)
			++lines;

		// one line for the title, one for the yes/no labels
		final int boxHeight = FontSize.lineHeight * (2 + lines) + 10;

		drawBoxFrame(graphics, x, y, width, boxHeight, Assets.boxColor,
				Assets.boxBorderColor);

		// This title sits in the header strip painted by drawBoxFrame; the body starts one line
		// lower, and the two labels sit in the bottom corners.
		graphics.drawText("提示：", x + 5, y + 3, 0);

		graphics.drawChars(chars, x + 5, y + 6 + FontSize.lineHeight,
				charsPerLine, lines);

		graphics.drawText("是", x + 3, y + boxHeight, Graphics.LEFT
				| Graphics.BOTTOM);
		graphics.drawText("否", x + width, y + boxHeight, Graphics.RIGHT
				| Graphics.BOTTOM);
		graphics.setColor(16711680);
		graphics.drawRect(x, y, width, boxHeight);
	}

	public static final void drawBox(TextGraphics graphics) {
		// Nothing is drawn until setBox has stored some text.
		if (boxText == null) {
			return;
		}
		// A pointer x of 0 is not negative, so a tail is drawn, on the left side unless the box
		// centre lies left of x 0.
		drawSpeechBubble(graphics, 0, 0, boxX, boxY, boxWidth, boxHeight);

		graphics.setColor(Assets.textColor);

		// The text is inset 5 px on each side, so it wraps at boxWidth - 10.
		graphics.drawRichText(boxText, boxState, boxX + 5, boxY + 3,
				boxWidth - 10, boxHeight, 0);
	}

	private static final void drawBoxFrame(TextGraphics graphics, int x,
			int y, int width, int height, int fillColor, int headerColor) {
		// The caller's colour is saved and restored, so only the two fills use the given colours.
		int previousColor = graphics.getColor();
		graphics.setColor(fillColor);
		graphics.fillRect(x, y, width, height);

		graphics.setColor(headerColor);
		graphics.fillRect(x, y, width, FontSize.lineHeight + 6);

		graphics.setColor(previousColor);

	}

	public static final void drawButtons(TextGraphics graphics, int x,
			int y, int width, int height) {
		// tipButton holds two stacked halves: half 1 is drawn at the left and half 0 at the right,
		// both starting 5 px above the box bottom.
		graphics.drawSprite(tipButton, x + 5, y + height - 5, tipButton
				.getWidth(), tipButton.getHeight() >> 1, 1,
				Graphics.LEFT | Graphics.TOP);
		graphics.drawSprite(tipButton, x + width - 10, y + height - 5, tipButton
				.getWidth(), tipButton.getHeight() >> 1, 0,
				Graphics.RIGHT | Graphics.TOP);
	}

	public static final void drawTitleScreen(TextGraphics graphics, String text) {

		drawTitleMessage(graphics, text);
		// The minus binds before the shift, so a 30 px button image gives y -15, which lifts the
		// buttons by half a button; an odd 31 gives -16.
		drawButtons(graphics, 0, -(tipButton.getHeight()) >> 1, 240, 320);
	}

	public static final void drawPanel(TextGraphics graphics, int x, int y,
			int width, int height) {
		// Border sizes come from the sprite frames: frame 0 for the corners, 4 for the top edge
		// and 6 for the sides.
		int edgeWidth = talkFrame.getFrameWidth(0, 4);
		int cornerWidth = talkFrame.getFrameWidth(0, 0);
		int cornerHeight = talkFrame.getFrameHeight(0, 0);
		int sideHeight = talkFrame.getFrameHeight(0, 6);

		int edgeHeight = talkFrame.getFrameHeight(0, 4);

		int sideWidth = talkFrame.getFrameWidth(0, 6);

		// Pattern tiles run one past the whole count, and the clip trims them to the inner area.
		int tileRows = (height - (edgeHeight << 1)) / diWenImg.getHeight();

		int tileColumns = (width - (sideWidth << 1)) / diWenImg.getWidth();

		graphics.setClip(x + sideWidth, y + edgeHeight, width - (sideWidth << 1), height
				- (edgeHeight << 1));

		for (int row = 0; row <= tileRows; ++row) {
			for (int column = 0; column <= tileColumns; ++column) {
				graphics.drawImage(diWenImg, x + sideWidth + column
						* diWenImg.getWidth(), y + edgeHeight + row
						* diWenImg.getHeight(), 0);
			}
		}

		graphics.setClip(0, 0, 240, 320);
		int edgeCount = (width - (cornerWidth << 1)) / edgeWidth;
		for (int i = 0; i <= edgeCount; ++i) {
			int edgeX = x + cornerWidth + i * edgeWidth;
			talkFrame.setFrame(4);
			// The last edge tile is pulled back to end where the right corner starts, so it
			// overlaps the tile before it instead of crossing the corner; the side loop below does
			// the same against the bottom corners.
			if (edgeX + talkFrame.getWidth() > x + width - cornerWidth) {
				edgeX = x + width - cornerWidth - talkFrame.getWidth();
			}

			talkFrame.setPosition(edgeX, y);
			talkFrame.draw(graphics);

			talkFrame.setFrame(5);
			talkFrame.setPosition(edgeX, y + height);
			talkFrame.draw(graphics);
		}

		int sideCount = (height - (cornerHeight << 1)) / sideHeight;
		for (int i = 0; i <= sideCount; ++i) {
			int sideY = y + cornerHeight + i * sideHeight;
			talkFrame.setFrame(6);
			if (sideY + talkFrame.getHeight() > y + height - cornerHeight) {
				sideY = y + height - cornerHeight - talkFrame.getHeight();
			}
			talkFrame.setPosition(x, sideY);
			talkFrame.draw(graphics);

			talkFrame.setFrame(7);
			talkFrame.setPosition(x + width, sideY);
			talkFrame.draw(graphics);
		}

		for (int corner = 0; corner < 4; ++corner) {
			talkFrame.setFrame(corner);
			// corner % 2 picks the left or right side and corner / 2 the top or bottom, so corner
			// 3 goes to (x + width, y + height).
			talkFrame.setPosition(x + ((corner % 2) * width), y
					+ ((corner / 2) * height));
			talkFrame.draw(graphics);
		}
	}

	public static final void drawSpeechBubble(TextGraphics graphics, int pointerX,
			int pointerY, int x, int y, int width, int height) {

		drawPanel(graphics, x, y, width, height);

		if (pointerX < 0) {

			return;
		}

		// The tail sits on the bottom edge, 10 px in from whichever side pointerX is nearer to.
		int edgeHeight = talkFrame.getFrameHeight(0, 4);
		talkFrame.setFrame(8);

		int tailX;
		// the tail points towards the side where the speaker is
		if (pointerX > x + width / 2) {
			tailX = x + width - talkFrame.getFrameWidth(0, 8) - 10;
			talkFrame.setTransform(2);
		} else {
			tailX = x + 10;
		}

		talkFrame.setPosition(tailX, y + height - edgeHeight);
		talkFrame.draw(graphics);
		// The transform is set back to 0 so that later draws of the shared sprite are unaffected.
		talkFrame.setTransform(0);
	}
}
