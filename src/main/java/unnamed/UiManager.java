/*
 * Manages the between-level screens (mission info, shop and world map), each a Stage created by
 * setState. For the mission and shop states, it also draws a background and the mission's shop
 * shells as an icon grid beneath the panel. A panel that is replaced is kept until the next update
 * and released there.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UiManager implements Stage {
   public Game game = null;
   public byte state;
   private Stage previousPanel = null;
   private Stage currentPanel = null;
   private Image backImage = null;
   private Image iconImage = null;
   private int cellStep;
   private boolean pendingClear = false;
   private boolean enabled = true;
   private byte[] shopShells = null;
   /**
    * Top-left corner and width of the shop icon grid; the shop screen gets the same bounds.
    */
   private int originX = 95;
   private int originY = 190;
   private int gridWidth = 115;

   public UiManager(Game var1) {
      this.game = var1;
   }

   // Step -1 loads the mission data, step 0 the shop graphics; returns true once loading is done.
   public final boolean loadStep(int var1) {
      switch (var1) {
         case -1:
            MissionInfo var2 = DataLoader.loadMissionInfo("/res/data/mission.txt", this.game.getMissionIndex());
            this.game.missionData.setData(var2);
            return false;
         case 0:
            this.backImage = ResourceLoader.loadImage("/res/ui/shopBack.png");
            this.iconImage = Assets.loadImage("equipIcon.png");
            // Each icon is one twelfth of the image wide, so cellStep is the number that fit in a
            // row: a 360-wide image gives 30-pixel icons and 115 / 30 = 3 columns.
            this.cellStep = this.gridWidth / (this.iconImage.getWidth() / 12);
            // Reads the mission data stored by step -1, so that step must run first.
            this.shopShells = this.game.missionData.getShopShells();
            break;
         default:
            break;
      }

      return true;
   }

   public final void setState(byte var1) {
      // The old panel is kept as previousPanel and released on the next update rather than here,
      // because a panel may call setState from its own handleKey, as the world map does.
      this.previousPanel = this.currentPanel;
      Stage var2 = null;
      ShopScreen var3;
      switch (var1) {
         case 0:
         default:
            break;
         case 1:
            var2 = new MissionScreen(this);
            break;
         case 2:
            (var3 = new ShopScreen(this)).setBounds(this.originX, this.originY, this.gridWidth, -1);
            var2 = var3;
            break;
         case 3:
            var2 = new WorldMapScreen(this);
      }

      ResourceLoader.register(var2);
      this.currentPanel = var2;
      this.state = var1;
      this.pendingClear = true;
   }

   public final void update() {
      if (this.currentPanel != null) {
         this.currentPanel.update();
      }

      // Runs after the current panel's update, so the previous panel is released only after the
      // new one has had a frame.
      if (this.pendingClear) {
         this.reset();
         this.pendingClear = false;
      }

   }

   public final void paint(TextGraphics var1) {
      switch (this.state) {
         case 0:
         default:
            break;
         case 1:
         case 2:
            if (this.backImage != null) {
               var1.drawImage(this.backImage, 0, 0, 0);
            }

            if (this.shopShells != null && this.iconImage != null) {
               // Icon i sits at column i % cellStep and row i / cellStep, 5 pixels apart across
               // and 45 down, anchored bottom-left. With cellStep 3 and 30-pixel icons, i = 4 is
               // drawn at (130, 235). The byte value selects the icon frame.
               for(int var2 = 0; var2 < this.shopShells.length; ++var2) {
                  var1.drawSprite(this.iconImage, this.originX + var2 % this.cellStep * (this.iconImage.getWidth() / 12 + 5), this.originY + var2 / this.cellStep * 45, this.iconImage.getWidth() / 12, this.iconImage.getHeight(), this.shopShells[var2], Graphics.BOTTOM | Graphics.LEFT);
               }
            }
      }

      // The panel is drawn last so it sits over the background and the icons.
      if (this.currentPanel != null) {
         this.currentPanel.paint(var1);
      }

   }

   public final void release() {
      this.backImage = null;
      this.iconImage = null;
      this.shopShells = null;
      if (this.currentPanel != null) {
         this.currentPanel.release();
      }

      this.currentPanel = null;
      System.out.println("------------destroy uiManager-----------------------");
   }

   public final int handleKey(byte var1) {
      // While disabled, keys are ignored and reported as -1 or false.
      return !this.enabled ? -1 : this.currentPanel.handleKey(var1);
   }

   public final boolean consumesKey(byte var1) {
      return !this.enabled ? false : this.currentPanel.consumesKey(var1);
   }

   public final void reset() {
      if (this.previousPanel != null) {
         this.previousPanel.release();
      }

      this.previousPanel = null;
      System.out.println("clear uiManager---");
   }
}
