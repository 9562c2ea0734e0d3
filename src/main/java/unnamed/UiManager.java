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
   private int originX = 95;
   private int originY = 190;
   private int gridWidth = 115;

   public UiManager(Game parentGame) {
      this.game = parentGame;
   }

   // Step -1 loads the mission data, step 0 the shop graphics; returns true once loading is done.
   public final boolean loadStep(int step) {
      switch (step) {
         case -1:
            MissionInfo missionInfo = DataLoader.loadMissionInfo("/res/data/mission.txt", this.game.getMissionIndex());
            this.game.missionData.setData(missionInfo);
            return false;
         case 0:
            this.backImage = ResourceLoader.loadImage("/res/ui/shopBack.png");
            this.iconImage = Assets.loadImage("equipIcon.png");
            this.cellStep = this.gridWidth / (this.iconImage.getWidth() / 12);
            this.shopShells = this.game.missionData.getShopShells();
            break;
         default:
            break;
      }

      return true;
   }

   public final void setState(byte newState) {
      this.previousPanel = this.currentPanel;
      Stage panel = null;
      ShopScreen shop;
      switch (newState) {
         case 0:
         default:
            break;
         case 1:
            panel = new MissionScreen(this);
            break;
         case 2:
            (shop = new ShopScreen(this)).setBounds(this.originX, this.originY, this.gridWidth, -1);
            panel = shop;
            break;
         case 3:
            panel = new WorldMapScreen(this);
      }

      ResourceLoader.register(panel);
      this.currentPanel = panel;
      this.state = newState;
      this.pendingClear = true;
   }

   public final void update() {
      if (this.currentPanel != null) {
         this.currentPanel.update();
      }

      if (this.pendingClear) {
         this.reset();
         this.pendingClear = false;
      }

   }

   public final void paint(TextGraphics g) {
      switch (this.state) {
         case 0:
         default:
            break;
         case 1:
         case 2:
            if (this.backImage != null) {
               g.drawImage(this.backImage, 0, 0, 0);
            }

            if (this.shopShells != null && this.iconImage != null) {
               for(int i = 0; i < this.shopShells.length; ++i) {
                  g.drawSprite(this.iconImage, this.originX + i % this.cellStep * (this.iconImage.getWidth() / 12 + 5), this.originY + i / this.cellStep * 45, this.iconImage.getWidth() / 12, this.iconImage.getHeight(), this.shopShells[i], Graphics.BOTTOM | Graphics.LEFT);
               }
            }
      }

      if (this.currentPanel != null) {
         this.currentPanel.paint(g);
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

   public final int handleKey(byte key) {
      return !this.enabled ? -1 : this.currentPanel.handleKey(key);
   }

   public final boolean consumesKey(byte key) {
      return !this.enabled ? false : this.currentPanel.consumesKey(key);
   }

   public final void reset() {
      if (this.previousPanel != null) {
         this.previousPanel.release();
      }

      this.previousPanel = null;
      System.out.println("clear uiManager---");
   }
}
