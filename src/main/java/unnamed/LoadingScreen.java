/*
 * A single shared loading stage that draws a progress bar while the next screen loads on a
 * background thread. Its first update runs loadStep, and step 1 starts that thread. finishLoading
 * resets and drops the previous screen, may release the game, runs the next screen's load steps
 * and sets loaded. Progress then jumps to 240, and the following update switches screens and
 * resets this stage, all coordinated through static fields of GameCanvasMain.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LoadingScreen implements Stage {
  private static final LoadingScreen INSTANCE = new LoadingScreen();
  /**
   * Volatile because the loader thread writes it while update reads it.
   */
  private volatile boolean loaded = false;
  private int progress = 0;
  private int barY = 280;
  public boolean started = false;

  private LoadingScreen() {
  }

  public static final Stage getInstance() {
    return INSTANCE;
  }

  private final void finishLoading() {
    if (GameCanvasMain.previousScreen != null) {
      GameCanvasMain.previousScreen.reset();
    }
    GameCanvasMain.previousScreen = null;
    // switchState 1 releases and drops the current game; other values keep it.
    switch (GameCanvasMain.switchState) {
      case 0:
        break;
      case 1:
        if (GameCanvasMain.game != null) {
          GameCanvasMain.game.release();
        }
        GameCanvasMain.game = null;
        break;
    }
    // run the next screen's load steps until one reports completion
    for (int step = 0; ; step++) {
      if (GameCanvasMain.nextScreen.loadStep(step)) {
        break;
      }
    }
    this.loaded = true;
    System.out.println("---load over--------");
  }

  public final void update() {
    if (!this.started) {
      // loadStep returns true from step 1, so only steps 0 and 1 run.
      for (int step = 0; ; step++) {
        if (loadStep(step)) {
          break;
        }
      }
      this.started = true;
    }
    this.progress += 6;
    if (this.loaded) {
      if (this.progress < 240) {
        this.progress = 240;
      } else {
        GameCanvasMain.switchScreen();
        release();
      }
    } else if (this.progress > 160) {
      // Above 160 the net gain is one per update: 156 plus 6 gives 162, and minus 5 gives 157.
      this.progress -= 5;
    }
  }

  public final void paint(TextGraphics g) {
    g.setColor(0);
    g.fillRect(0, 0, 240, 320);
    g.setColor(12632256);
    g.drawText("加载中...", 220, this.barY + 8, Graphics.TOP | Graphics.RIGHT);
    g.fillRect(0, this.barY, 240, 4);
    g.setClip(0, this.barY, this.progress, 4);
    g.setColor(15073297);
    g.fillRect(0, this.barY, this.progress, 2);
    g.setColor(10747904);
    g.fillRect(0, this.barY + 2, this.progress, 2);
    g.setClip(0, 0, 240, 320);
  }

  public final void release() {
    this.loaded = false;
    this.progress = 0;
    this.started = false;
  }

  public final int handleKey(byte keycode) {
    return -2;
  }

  public final boolean consumesKey(byte keycode) {
    return false;
  }

  public final boolean loadStep(int idx) {
    switch (idx) {
      case 0:
        this.barY = 280;
        return false;
      case 1:
        new Thread() {
          private final LoadingScreen owner;

          {
            this.owner = LoadingScreen.this;
          }

          public final void run() {
            LoadingScreen.loadInBackground(this.owner);
          }
        }.start();
        break;
    }
    return true;
  }

  public final void reset() {
  }

  public static final void loadInBackground(LoadingScreen instance) {
    instance.finishLoading();
  }
}
