/*
 * Shows the level map. It draws a marker for each level point read from a text file: unlocked
 * markers before the current level and locked ones from it on. An animated cursor marks the
 * current level, and a header shows the level number beside a button graphic. Loading takes two
 * steps, graphics first and then level points, and both must run before paint or update. Key 18
 * hands control back to the UiManager's mission screen.
 */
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
   /**
    * Each array holds two variants: index 1 for every fifth level and 0 otherwise. Each entry is
    * one sprite shared by all markers of its kind and moved before every draw.
    */
   private AnimSprite[] levelSprites = null;
   private AnimSprite[] lockedSprites = null;
   private AnimSprite cursor = null;
   /**
    * Copied from Game.currentLevel in load step 1; markers before index unlockedCount - 1 use the
    * unlocked sprites.
    */
   public int unlockedCount;
   /**
    * Set when the cursor needs placing; drawLevels clears it after copying the current level's
    * marker once.
    */
   public boolean cursorMoved = false;
   private Vector levelPoints = new Vector();

   public WorldMapScreen(UiManager var1) {
      this.manager = var1;
   }

   public final void reset() {
   }

   // Step 0 loads the graphics, step 1 the level positions; returns true once loading is done.
   public final boolean loadStep(int var1) {
      switch (var1) {
         case 0:
            // The background is kept across repeated loads, but the word, number and button images
            // are reloaded each time.
            if (this.backImage == null) {
               this.backImage = ResourceLoader.loadImage("/res/ui/worldMapBack.png");
            }

            this.wordsImage = ResourceLoader.loadImage("/res/ui/levelWords.png");
            this.numImage = ResourceLoader.loadImage("/res/ui/levelNum.png");
            this.buttonImage = Assets.loadImage("button.png");
            Image var2 = ResourceLoader.loadImage("/res/ui/worldMap.png");
            byte[] var3 = ResourceLoader.loadBytes("/res/ui/worldMap.sprite", false);
            // Sprites and cursor are built only once, so a repeated step 0 keeps them. All of them
            // share the worldMap image and sprite data: frames 0 and 1 are unlocked markers, and 2
            // and 3 are locked ones.
            if (this.levelSprites == null) {
               this.levelSprites = new AnimSprite[2];
               this.lockedSprites = new AnimSprite[2];

               for(int var4 = 0; var4 < 2; ++var4) {
                  this.levelSprites[var4] = new AnimSprite(var3, var2);
                  this.levelSprites[var4].setFrame(var4);
                  this.lockedSprites[var4] = new AnimSprite(var3, var2);
                  this.lockedSprites[var4].setFrame(var4 + 2);
               }
            }

            if (this.cursor == null) {
               this.cursor = new AnimSprite(var3, var2);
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

   public final int handleKey(byte var1) {
      switch (var1) {
         case 18:
            // setState replaces this screen as the current panel, and UiManager releases it on its
            // next update.
            this.manager.setState((byte)1);
         default:
            return -1;
      }
   }

   public final boolean consumesKey(byte var1) {
      return false;
   }

   public final void update() {
      this.cursor.nextFrame();
   }

   public final void paint(TextGraphics var1) {
      var1.drawImage(this.backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      this.drawLevels(var1);
      int var2 = 0;
      // The header is right-aligned at x 235: frame 1 of the two-frame word image first, then the
      // level number to its left, then frame 0.
      var1.drawSprite(this.wordsImage, 235, 5, this.wordsImage.getWidth() >> 1, this.wordsImage.getHeight(), 1, Graphics.TOP | Graphics.RIGHT);
      // The number's left edge leaves room for its digits, the frame and a 5 pixel gap. With level
      // 12, 8-pixel digits and a 120-wide word image, 235 - (16 + 60 + 5) = 154, so the number
      // ends at 170 and the frame starts at 175.
      var2 = 235 - (RandomUtils.digitCount(Game.currentLevel) * this.numImage.getWidth() / 10 + (this.wordsImage.getWidth() >> 1) + 5);
      // Each digit is one tenth of the number image, and the number is centred vertically against
      // the word image.
      var1.drawNumber(Game.currentLevel, this.numImage, this.numImage.getWidth() / 10, this.numImage.getHeight(), var2, 5 + (this.wordsImage.getHeight() - this.numImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
      var2 -= 5;
      // Frame 0 ends 5 pixels to the left of the number.
      var1.drawSprite(this.wordsImage, var2, 5, this.wordsImage.getWidth() >> 1, this.wordsImage.getHeight(), 0, Graphics.TOP | Graphics.RIGHT);
      // Frame 2 of the six stacked button frames, anchored to the bottom-right corner.
      var1.drawSprite(this.buttonImage, 240, 320, this.buttonImage.getWidth(), this.buttonImage.getHeight() / 6, 2, Graphics.BOTTOM | Graphics.RIGHT);
   }

   private final void drawLevels(TextGraphics var1) {
      for(int var3 = 0; var3 < this.levelPoints.size(); ++var3) {
         LevelPoint var4 = (LevelPoint)this.levelPoints.elementAt(var3);
         AnimSprite var5;
         // With currentLevel 7, indices 0 to 5 use unlocked markers, and index 5 uses the
         // every-fifth variant. Index 6 is the current level, shown by the cursor, and indices 7
         // onward are locked.
         if (var3 < this.unlockedCount - 1) {
            if (var3 != 0 && var3 % 5 == 0) {
               var5 = this.levelSprites[1];
            } else {
               var5 = this.levelSprites[0];
            }
         } else if (var3 != 0 && var3 % 5 == 0) {
            var5 = this.lockedSprites[1];
         } else {
            var5 = this.lockedSprites[0];
         }

         // The current stage is drawn by the cursor instead of its level marker.
         if (var3 != Game.currentLevel - 1) {
            // The position is set right before drawing because one sprite is shared by all markers
            // of its kind.
            var5.setPosition(var4.x, var4.y);
            var5.draw(var1);
         } else if (this.cursorMoved) {
            this.cursorMoved = false;
            // Once per cursorMoved, the cursor takes this level's position and the frame its
            // marker would have had.
            this.cursor.setFrame(var5.frameIndex);
            this.cursor.setPosition(var4.x, var4.y);
         }
      }

      // The cursor is drawn after all markers so it stays on top.
      this.cursor.draw(var1);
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

   /**
    * Each line holds entries separated by "}," whose two comma-separated fields are x and y; the
    * first field drops its leading character before parsing, and a malformed number throws
    * NumberFormatException. Points are appended in file order, so list index n is matched to level
    * n + 1 in drawLevels.
    */
   private final void loadLevels() {
      String[] var2 = (new TextLoader()).load("/res/data/worldMap.txt");

      for(int var1 = 0; var1 < var2.length; ++var1) {
         String[] var3 = ConfigParser.split(var2[var1], "},");

         for(int var4 = 0; var4 < var3.length; ++var4) {
            String[] var5 = ConfigParser.split(var3[var4], ",");
            LevelPoint var6 = new LevelPoint(Integer.parseInt(var5[0].substring(1)), Integer.parseInt(var5[1]));
            this.levelPoints.addElement(var6);
         }
      }

   }
}
