/*
 * Plays an AnimSprite as a timed effect that can be pinned to a Fish. Each update advances a
 * counter and, depending on mode, the sprite's frame; past the frame limit the effect is marked
 * finished and restoreFlags undoes what attachTo switched off. place positions the sprite by
 * layout, and attachTo calls it for kinds 2 and 3.
 */
package unnamed;

public final class FishEffect implements GameObject {
  public byte kind;
  private AnimSprite sprite = null;
  /**
   * Checked against the update count divided by 10, so the default 10 marks the effect finished
   * from the 110th update on.
   */
  public int frameLimit = 10;
  // 0 = at the given position, 1 = centered in the given box
  public int layout = 1;
  // 0 = play once, 1 = loop
  public byte mode;
  public byte finished;
  private int frameCounter;
  public boolean animating = true;
  public boolean visible = true;

  public FishEffect(String spriteId, String imgId) {
    this.sprite = new AnimSprite(ResourceLoader.loadBytes(spriteId, false), Assets.loadImage(imgId));
  }

  public FishEffect(String spriteId, String imgId, int frameDelay) {
    this(spriteId, imgId);
    this.sprite.setFrameDelay(frameDelay);
  }

  public final void update() {
    this.frameCounter += 1;
    if (this.frameCounter / 10 > this.frameLimit) {
      this.finished = 1;
      restoreFlags();
    }
    switch (this.mode) {
      case 0:
        if (this.sprite.frameIndex < this.sprite.getFrameCount() - 1) {
          this.sprite.nextFrame();
        }
        break;
      case 1:
        this.sprite.nextFrame();
        break;
    }
  }

  public final void paint(TextGraphics g) {
    if (!this.sprite.ready) {
      return;
    }
    this.sprite.draw(g);
  }

  public final void release() {
  }

  public final void place(int x, int y, int w, int h) {
    switch (this.layout) {
      case 0:
        this.sprite.setPosition(x, y);
        break;
      case 1:
        int sp = this.sprite.getWidth();
        // Centres in the box: x 0, w 100 and sprite width 20 give 0 + 10 + 40 = 50, and y is
        // centred the same way.
        x += (sp / 2) + ((w - sp) / 2);
        y = y + ((h - this.sprite.getHeight()) / 2) + (this.sprite.getHeight() / 2);
        this.sprite.setPosition(x, y);
    }
  }

  public final void shift(int x, int y) {
    this.sprite.shift(x, y);
  }

  /**
   * Kind 2 stops animating and shifts x by half the fish's first frame width; kind 3 also hides
   * the effect; other kinds are ignored.
   */
  public final void attachTo(Fish fish) {
    switch (this.kind) {
      case 2:
        this.animating = false;
        place(fish.getX() + (fish.sprite.getFrameWidth(0, 0) / 2), fish.sprite.posY, fish.sprite.getWidth(), fish.sprite.getHeight());
        break;
      case 3:
        this.animating = false;
        this.visible = false;
        place(fish.getX(), fish.sprite.posY, fish.sprite.getWidth(), fish.sprite.getHeight());
        return;
    }
  }

  private final void restoreFlags() {
    switch (this.kind) {
      case 3:
        this.visible = true;
        // falls through
      case 2:
        this.animating = true;
        break;
    }
  }
}
