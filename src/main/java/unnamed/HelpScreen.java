/*
 * Shows help text or a credits page inside a ScrollPanel. loadHelp parses segments of styled text
 * from config; command 3 turns them into a scene, and command 5 replaces it with the credits. Each
 * new block becomes the child of the previous node, with a separator strip between segments. Keys,
 * painting and release all use the current scene, so one of those commands must run first.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class HelpScreen extends BaseScreen implements KeyHandler {
  /**
   * Outer index is the segment and inner index the block within it; stays null unless count is
   * positive.
   */
  private StyledText[][] segments = null;
  private ScrollPanel scene = null;

  public final void loadHelp(String data) {
    if (data == null || data.equals("")) {
      return;
    }
    ConfigReader config = new ConfigReader(data);
    int segmentCount = config.getInt("count");
    if (segmentCount > 0) {
      this.segments = new StyledText[segmentCount][];
      for (int i = 0; i < segmentCount; i++) {
        // Key w<i> gives segment i's block count, and block j is read from w<i><j>, so segment 1,
        // block 2 uses w12.
        String[] counts = config.getStringArray("w" + i);
        int colCount = Integer.parseInt(counts[0]);
        this.segments[i] = new StyledText[colCount];
        for (int j = 0; j < colCount; j++) {
          String text = config.getString("w" + i + j);
          StyledText styled = new StyledText(text);
          this.segments[i][j] = styled;
        }
      }
    }
  }

  public final void buildScene() {
    this.scene = new ScrollPanel();
    this.scene.setBounds(x, y, width, height);
    Node currentNode = this.scene;
    Image splitImg = Assets.loadImage("seqment.png");

    for (int i = 0; i < this.segments.length; i++) {
      StyledText[] row = this.segments[i];
      for (int j = 0; j < row.length; j++) {
        TextBlock label = new TextBlock(row[j]);
        if (j == 0 && i == 0) {
          label.setOffset(0, 5);
        }
        currentNode.addChild(label);
        // The chain grows one level for each block and each separator.
        currentNode = label;
      }
      // separator between segments, not after the last one
      if (i < this.segments.length - 1) {
        // Strips are given a third of the image width.
        ImageStrip strip = new ImageStrip(splitImg, splitImg.getWidth() / 3, splitImg.getHeight());
        currentNode.addChild(strip);
        currentNode = strip;
      }
    }
    this.scene.refreshScrollBar();
  }

  /**
   * Other commands are ignored; both cases discard any existing scene.
   */
  public final void handleCommand(byte cmd) {
    switch (cmd) {
      case 3:
        buildScene();
        break;
      case 5:
        showCredits();
        break;
    }
  }

  private final void showCredits() {
    this.scene = new ScrollPanel();
    this.scene.setBounds(x, y, width, height);
    buildCredits(this.scene);
    this.scene.refreshScrollBar();
  }

  /**
   * Builds a fixed chain of title, separator, publisher and contact lines, spacer and a second
   * separator, then returns the spacer, which showCredits ignores.
   */
  private final Node buildCredits(Node parent) {
    TextBlock titleLabel = new TextBlock("游戏关于");
    titleLabel.setOffset(0, 5);
    parent.addChild(titleLabel);
    Image img = Assets.loadImage("seqment.png");
    ImageStrip separator0 = new ImageStrip(img, img.getWidth() / 3, img.getHeight());
    titleLabel.addChild(separator0);
    TextBlock studio = new TextBlock("发行商:示例游戏");
    separator0.addChild(studio);
    studio.align = 0;
    TextBlock contact = new TextBlock("客服邮箱：service@publisher.example");
    studio.addChild(contact);
    TextBlock support = new TextBlock("客服电话：010-00000000");
    contact.addChild(support);
    TextBlock spacer = new TextBlock(" ");
    spacer.align = 0;
    support.addChild(spacer);
    ImageStrip separator1 = new ImageStrip(img, img.getWidth() / 3, img.getHeight());
    spacer.addChild(separator1);
    return spacer;
  }

  public final int handleKey(byte keycode) {
    this.scene.onKey(keycode);
    return -1;
  }

  public final boolean consumesKey(byte keycode) {
    return false;
  }

  public final void update() {
  }

  public final void paint(TextGraphics g) {
    this.scene.paint(g, 0, 0);
  }

  public final void release() {
    this.scene.resetScroll();
  }
}
