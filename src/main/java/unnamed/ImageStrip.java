/*
 * Draws a horizontal bar built from three frames of one image: frame 0 as the left end, frame 1
 * repeated across the middle and frame 2 as the right end. setArea sizes and centres the bar from
 * the area width. paint draws the bar only when it overlaps the node's clip rectangle, then hands
 * painting to any child. measure reports the frame height plus a 5-pixel gap.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageStrip extends Node implements Painter {

    private Image image = null;
    private int frameHeight;
    private int frameWidth;
    /**
     * Number of middle frames; it stays 0 until setArea runs, so only the two end frames are drawn
     * before that.
     */
    private int frameCount;
    private int stripOffsetX;

    /**
     * Constructs this strip with an image and individual frame dimensions.
     *
     * @param setImage the image to paint
     * @param frameWidth the width in pixels of each frame within the strip
     * @param frameHeight the height in pixels of each frame within the strip
     */
    public ImageStrip(final Image setImage, final int frameWidth, final int frameHeight) {
        this.image = setImage;
        this.frameHeight = frameHeight;
        this.frameWidth = frameWidth;
    }

    @Override
    public void paint(final TextGraphics event, final int offsetX, final int offsetY) {
        // All drawing of the bar is skipped when its rectangle does not overlap this node's x, y,
        // width, height box, which is also the clip set for each draw.
        final boolean below = ResourceLoader.rectsOverlap(startX + offsetX + this.offsetX, baseY + offsetY + this.offsetY, this.width, this.measure(false), this.x, this.y, this.width, this.height);
        if (below) {
            for (int i = 0; i < frameCount; i++) {
                event.setClip(this.x, this.y, width, height);
                event.drawSprite(image, startX + offsetX + (i + 1) * frameWidth + stripOffsetX + this.offsetX, baseY + offsetY + this.offsetY, frameWidth, frameHeight, 1, 0);
            }
            event.setClip(this.x, this.y, width, height);
            event.drawSprite(image, startX + offsetX + stripOffsetX + this.offsetX, baseY + offsetY + this.offsetY, frameWidth, frameHeight, 0, 0);
            event.setClip(this.x, this.y, width, height);
            event.drawSprite(image, startX + offsetX + (frameCount + 1) * frameWidth + stripOffsetX + this.offsetX, baseY + offsetY + this.offsetY, frameWidth, frameHeight, 2, 0);

        }

        if (child != null) {
            ((Painter) child).paint(event, offsetX, offsetY);
        }
    }

    @Override
    public void setArea(final int visX, final int visY, final int areaWidth, final int areaHeight) {
        super.setArea(visX, visY, areaWidth, areaHeight);
        // Example: areaWidth 200 and frameWidth 10 give 150 - 20 = 130, so 13 middle frames;
        // stripOffsetX = ((150 - 15 * 10) >> 1) + 25 = 25, which centres the 150-pixel bar in 200.
        // frameWidth must be nonzero here.
        final int workingAreaW = areaWidth * 3 / 4  - frameWidth * 2;
        this.frameCount = workingAreaW / frameWidth;
        this.stripOffsetX = ((areaWidth * 3 / 4) - (frameCount + 2) * frameWidth) >> 1;
        this.stripOffsetX += areaWidth / 8;
    }

    @Override
    public int measure(final boolean includeChild) {
        int total = frameHeight + 5;

        if (includeChild && child != null) {
            total += child.measure(true);
        }
        return total;
    }
}
