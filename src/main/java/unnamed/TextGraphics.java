/*
 * Extends the graphics wrapper with drawing of single frames from sprite-sheet images, numbers
 * made of digit frames, and fixed-width text laid out on a character grid. Each method clips to
 * the area it draws and then sets the clip back to the full 240 by 320 screen, so any clip set by
 * the caller is lost. Text methods place one character per grid cell of FontSize.charWidth by
 * FontSize.lineHeight, with no word wrapping, and return where drawing stopped so a caller can
 * page through long text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextGraphics extends BaseGraphics {
    public TextGraphics(Graphics graphics) {
        super(graphics);
    }

    /**
     * Picks a frame from a grid sheet, clips to the given area, and draws the whole image shifted
     * so that only that frame shows through the clip.
     */
    public final void drawSprite(Image image, int x, int y, int frameWidth, int frameHeight, int frame, int areaX, int areaY, int areaWidth, int areaHeight, int anchor) {
        int cols = image.getWidth() / frameWidth;
        int rows = image.getHeight() / frameHeight;
        // A 120-pixel-wide sheet with 40-pixel frames has 3 columns, so frame 4 is column 1, row
        // 1; a sheet with a single row always uses row 0.
        int col = cols < 2 ? 0 : frame % cols;
        int row = rows < 2 ? 0 : frame / cols;

        switch (anchor) {
            case Graphics.VCENTER | Graphics.LEFT:
                areaX -= frameWidth / 2;
                areaY -= frameHeight / 2;
                break;
            case Graphics.TOP | Graphics.RIGHT:
                col -= cols - 1;
                areaX -= frameWidth;
                break;
            // This case falls through into the BOTTOM|LEFT case, so it also gets the vertical
            // shift.
            case Graphics.BOTTOM | Graphics.RIGHT:
                areaX -= frameWidth;
                col -= cols - 1;
            case Graphics.BOTTOM | Graphics.LEFT:
                areaY -= frameHeight;
                row -= rows - 1;
                break;
        }

        graphics.clipRect(areaX, areaY, areaWidth, areaHeight);
        graphics.drawImage(image, x - col * frameWidth, y - row * frameHeight, anchor);
        graphics.setClip(0, 0, 240, 320);
    }

    public final void drawSprite(Image image, int x, int y, int frameWidth, int frameHeight, int frame, int anchor) {
        this.drawSprite(image, x, y, frameWidth, frameHeight, frame, x, y, frameWidth, frameHeight, anchor);
    }

    /**
     * The caller's clip is saved and set again before each digit, because drawSprite resets the
     * clip to the full screen after each frame.
     */
    public final void drawNumber(int value, Image image, int frameWidth, int frameHeight, int x, int y, int anchor) {
        int clipX = this.graphics.getClipX();
        int clipY = this.graphics.getClipY();
        int clipW = this.graphics.getClipWidth();
        int clipH = this.graphics.getClipHeight();

        int length = RandomUtils.digitCount(value);

        int pos = 0;

        for (int off = 0; off < length; ++off) {
            // Takes digits from left to right: for 305 with 3 digits, 305 % 1000 / 100 = 3, 305 %
            // 100 / 10 = 0 and 305 % 10 / 1 = 5, each drawn one frame width further right.
            int n = value % RandomUtils.power(10, length - off) / RandomUtils.power(10, length - 1 - off);
            this.graphics.setClip(clipX, clipY, clipW, clipH);
            this.drawSprite(image, x + off * frameWidth, y, frameWidth, frameHeight, n, anchor);
        }
    }

    public final int drawRichText(StyledText paragraph, int charIndex, int x, int y, int width, int height, int anchor) {
        return this.drawRichText(paragraph, charIndex, x, y, width, height, anchor, true);
    }

    /**
     * Each tag range holds a start index, an end index and a color; a character at a tag start, or
     * a start index that falls inside a tag, switches to that color, and reaching a tag's end
     * restores the color that was set on entry.
     */
    public final int drawRichText(StyledText paragraph, int charIndex, int x, int y, int width, int height, int anchor, boolean bClip) {
        if (bClip) {
            this.graphics.setClip(x, y, width, height);
        }

        int color = this.graphics.getColor();

        int[][] tags = paragraph.tagRanges;

        int tagIndex = 0;

        char[] chars = paragraph.plainChars;

        int wordsPerline = width / FontSize.charWidth;
        int lines = height / FontSize.lineHeight;

        int end = chars.length;

        for (int off = charIndex; off < chars.length; ++off) {
            for (int i = tagIndex; i < tags.length; ++i) {
                int[] tag = tags[i];
                if (off == tag[0] || off == charIndex && tag[0] < off && off < tag[1]) {
                    tagIndex = i;
                    this.graphics.setColor(tag[2]);
                    break;
                }

                if (off == tag[1]) {
                    this.graphics.setColor(color);
                }
            }

            int currentLine = (off - charIndex) / wordsPerline;

            // The return value is the first character not drawn: with 10 characters per line and 3
            // lines, drawing from 0 stops at 30, which the caller can pass back as the next start.
            if (currentLine > lines - 1) {
                end = off;
                break;
            }

            this.graphics.drawChar(chars[off], x + (off - charIndex) % wordsPerline * FontSize.charWidth, y + (off - charIndex) / wordsPerline * FontSize.lineHeight, anchor);
        }

        this.graphics.setColor(color);

        if (bClip) {
            this.graphics.setClip(0, 0, 240, 320);
        }

        return end;
    }

    /**
     * A height of zero or less allows up to 10 lines; the width must be at least one character
     * wide, or the division by zero in drawChars throws.
     */
    public final int drawText(String text, int x, int y, int width, int height) {
        int wordsPerLine = width / FontSize.charWidth;
        int numLine = height / FontSize.lineHeight;
        if (height <= 0) {
            numLine = 10;
        }

        int totalLine = this.drawChars(text.toCharArray(), x, y, wordsPerLine, numLine);

        return totalLine;
    }

    /**
     * Returns the number of lines used: when text is cut off this equals the line limit, and
     * otherwise it rounds up, so 25 characters at 10 per line give 3.
     */
    public final int drawChars(char[] data, int x, int y, int wordsPerLine, int lines) {
        for (int off = 0; off < data.length; ++off) {
            if (off / wordsPerLine > lines - 1)
                return off / wordsPerLine;

            this.graphics.drawChar(data[off], x + off % wordsPerLine * FontSize.charWidth, y + off / wordsPerLine * FontSize.lineHeight, 0);
        }

        int totalLine = data.length / wordsPerLine;

        if (data.length % wordsPerLine != 0) {
            ++totalLine;
        }

        return totalLine;
    }
}
