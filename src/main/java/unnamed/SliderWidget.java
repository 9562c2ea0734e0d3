/*
 * A vertical scroll indicator drawn as two arrows, a track and a thumb whose size and place depend
 * on selected and count. Key code 13 decrements selected and 14 increments it, clamped to
 * 0..count-1, in handleKey and, after 20 calls, in consumesKey. setSelection and setBoundsAndCount
 * set count, which paint divides by, so it must be nonzero before painting.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SliderWidget extends BaseScreen implements KeyHandler {
  private Image image = null;
  /**
   * Arrow width and height and track width in pixels; 10 unless given.
   */
  public int size;
  private int trackColor;
  private int cursorColor;
  private int bgColor;
  public byte style = 0;
  private byte selected;
  public byte count;
  /**
   * Only ever incremented, so after the 20th consumesKey call every later call moves the
   * selection.
   */
  private int idleTicks;
  private int offsetX;
  private int offsetY;

  public SliderWidget(int trackColor, int bgColor) {
    this(trackColor, trackColor, bgColor);
  }

  public SliderWidget(int trackColor, int cursorColor, int bgColor) {
    this(trackColor, cursorColor, bgColor, 10);
  }

  public SliderWidget(int trackColor, int cursorColor, int bgColor, int size) {
    this.trackColor = trackColor;
    this.cursorColor = cursorColor;
    this.bgColor = bgColor;
    this.size = size;
  }

  public final void paint(TextGraphics g) {
    switch (this.style) {
      case 0:
        int startX = x + this.offsetX;
        int startY = y + this.offsetY;
        g.setColor(this.bgColor);
        // The track sits 2 pixels inside both arrows: height 100 and size 10 put it from y+12 to
        // y+88.
        g.fillRect(startX, startY + this.size + 2, this.size, height - (this.size * 2) - 4);
        g.setColor(this.trackColor);
        g.fillTriangle(startX + (this.size / 2), startY, startX, startY + this.size, startX + this.size, startY + this.size);  //  up arrow
        g.fillTriangle(startX + (this.size / 2), startY + height, startX, (startY + height) - this.size, startX + this.size, (startY + height) - this.size);  //  down arrow
        // With height 100, size 10, count 4 and selected 1, the thumb starts at 14 + 74/4 = 32
        // below the top and is 72/4 = 18 tall.
        g.fillRect(startX + 2, startY + this.size + 4 + ((this.selected * ((height - (this.size * 2)) - 6)) / this.count), this.size - 3, ((height - (this.size * 2)) - 8) / this.count);  //  slider
        g.setColor(this.cursorColor);
        g.drawRect(startX, startY + this.size + 2, this.size, (height - (this.size * 2)) - 4);
        break;
      case 1:
        this.image.getWidth();
        break;
      case 2:
        this.image.getHeight();
        break;
    }
  }

  public final void setSelection(int val, int maxVal) {
    this.selected = (byte) val;
    this.count = (byte) maxVal;
  }

  public final void release() {
  }

  public final void setBoundsAndCount(int x, int y, int newW, int newH, int newMax) {
    // Bounds start size pixels left of the given x.
    super.setBounds(x - this.size, y, newW, newH);
    this.count = (byte) newMax;
    System.out.println(new StringBuffer().append("----").append(newMax).toString());
  }

  public final int handleKey(byte keycode) {
    switch (keycode) {
      case 13:
        this.selected -= 1;
        if (this.selected < 0) {
          this.selected = 0;
        }
        break;
      case 14:
        this.selected += 1;
        if (this.selected > this.count - 1) {
          this.selected = (byte) (this.count - 1);
        }
        break;
    }
    return -1;
  }

  public final boolean consumesKey(byte keycode) {
    // acts only once it has been called 20 times
    this.idleTicks += 1;
    if (this.idleTicks < 20) {
      return false;
    }
    switch (keycode) {
      case 13:
        this.selected -= 1;
        if (this.selected < 0) {
          this.selected = 0;
          break;
        }
        break;
      case 14:
        this.selected += 1;
        if (this.selected > this.count - 1) {
          this.selected = (byte) (this.count - 1);
          break;
        }
        break;
    }
    // Returns false on every path, even after moving the selection.
    return false;
  }

  public final void update() {
  }

  /**
   * Offsets only shift what paint draws, not the bounds.
   */
  public final void setOffset(int dx, int dy) {
    this.offsetX = dx;
    this.offsetY = dy;
  }
}
