package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WorldMapScreen implements Stage {
   private UiManager manager = null;
   private Image buttonImage = null;
   private Image wordsImage = null;
   private Image numImage = null;
   private Image backImage = null;
   private AnimSprite[] levelSprites = null;
   private AnimSprite[] lockedSprites = null;
   private AnimSprite cursor = null;
   public int unlockedCount;
   public boolean cursorMoved = false;
   private Vector levelPoints = new Vector();

   public WorldMapScreen(UiManager uiManager) {
      this.manager = uiManager;
   }

   public final void reset() {
   }

   // Step 0 loads the graphics, step 1 the level positions; returns true once loading is done.
   public final boolean loadStep(int step) {
      switch (step) {
         case 0:
            if (this.backImage == null) {
               this.backImage = ResourceLoader.loadImage("/res/ui/worldMapBack.png");
            }

            this.wordsImage = ResourceLoader.loadImage("/res/ui/levelWords.png");
            this.numImage = ResourceLoader.loadImage("/res/ui/levelNum.png");
            this.buttonImage = Assets.loadImage("button.png");
            Image mapImage = ResourceLoader.loadImage("/res/ui/worldMap.png");
            byte[] spriteData = ResourceLoader.loadBytes("/res/ui/worldMap.sprite", false);
            if (this.levelSprites == null) {
               this.levelSprites = new AnimSprite[2];
               this.lockedSprites = new AnimSprite[2];

               for(int i = 0; i < 2; ++i) {
                  this.levelSprites[i] = new AnimSprite(spriteData, mapImage);
                  this.levelSprites[i].setFrame(i);
                  this.lockedSprites[i] = new AnimSprite(spriteData, mapImage);
                  this.lockedSprites[i].setFrame(i + 2);
               }
            }

            if (this.cursor == null) {
               this.cursor = new AnimSprite(spriteData, mapImage);
            }

            return false;
         case 1:
            this.loadLevels();
            this.unlockedCount = Game.currentLevel;
            this.cursorMoved = true;
            return false;
         default:
            return true;
      }
   }

   public final int handleKey(byte key) {
      switch (key) {
         case 18:
            this.manager.setState((byte)1);
         default:
            return -1;
      }
   }

   public final boolean consumesKey(byte key) {
      return false;
   }

   public final void update() {
      this.cursor.nextFrame();
   }

   public final void paint(TextGraphics g) {
      g.drawImage(this.backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      this.drawLevels(g);
      int x = 0;
      g.drawSprite(this.wordsImage, 235, 5, this.wordsImage.getWidth() >> 1, this.wordsImage.getHeight(), 1, Graphics.TOP | Graphics.RIGHT);
      x = 235 - (RandomUtils.digitCount(Game.currentLevel) * this.numImage.getWidth() / 10 + (this.wordsImage.getWidth() >> 1) + 5);
      g.drawNumber(Game.currentLevel, this.numImage, this.numImage.getWidth() / 10, this.numImage.getHeight(), x, 5 + (this.wordsImage.getHeight() - this.numImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
      x -= 5;
      g.drawSprite(this.wordsImage, x, 5, this.wordsImage.getWidth() >> 1, this.wordsImage.getHeight(), 0, Graphics.TOP | Graphics.RIGHT);
      g.drawSprite(this.buttonImage, 240, 320, this.buttonImage.getWidth(), this.buttonImage.getHeight() / 6, 2, Graphics.BOTTOM | Graphics.RIGHT);
   }

   private final void drawLevels(TextGraphics g) {
      for(int i = 0; i < this.levelPoints.size(); ++i) {
         LevelPoint point = (LevelPoint)this.levelPoints.elementAt(i);
         AnimSprite sprite;
         if (i < this.unlockedCount - 1) {
            if (i != 0 && i % 5 == 0) {
               sprite = this.levelSprites[1];
            } else {
               sprite = this.levelSprites[0];
            }
         } else if (i != 0 && i % 5 == 0) {
            sprite = this.lockedSprites[1];
         } else {
            sprite = this.lockedSprites[0];
         }

         // The current stage is drawn by the cursor instead of its level marker.
         if (i != Game.currentLevel - 1) {
            sprite.setPosition(point.x, point.y);
            sprite.draw(g);
         } else if (this.cursorMoved) {
            this.cursorMoved = false;
            this.cursor.setFrame(sprite.frameIndex);
            this.cursor.setPosition(point.x, point.y);
         }
      }

      this.cursor.draw(g);
   }

   public final void release() {
      this.backImage = null;
      this.numImage = null;
      this.wordsImage = null;
      ResourceLoader.release(this.lockedSprites);
      this.lockedSprites = null;
      ResourceLoader.release(this.levelSprites);
      this.levelSprites = null;
      this.cursor = null;
   }

   private final void loadLevels() {
      String[] lines = (new TextLoader()).load("/res/data/worldMap.txt");

      for(int i = 0; i < lines.length; ++i) {
         String[] entries = ConfigParser.split(lines[i], "},");

         for(int j = 0; j < entries.length; ++j) {
            String[] coords = ConfigParser.split(entries[j], ",");
            LevelPoint point = new LevelPoint(Integer.parseInt(coords[0].substring(1)), Integer.parseInt(coords[1]));
            this.levelPoints.addElement(point);
         }
      }

   }
}
