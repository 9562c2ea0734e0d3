package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PauseMenu implements Stage {
   private MenuController controller = null;
   private byte menuState;
   private byte selectedIndex;
   private MessageBox dialog = null;
   private boolean dialogOpen = false;
   private int itemHeight;
   private String exitMessage = null;
   private Image pointerImage = null;
   private ScrollPanel menuPanel = null;
   private HelpScreen helpView = null;

   public PauseMenu(MenuController menuController) {
      this.controller = menuController;
   }

   public final boolean loadStep(int step) {
      switch (step) {
         case 0:
            this.pointerImage = ResourceLoader.loadImage("/res/menu/menuPoint.png");
            this.dialog = new MessageBox();
            return false;
         case 1:
            this.buildMenu();
            return false;
         default:
            return true;
      }
   }

   // Builds the four menu entries, separated by segment images.
   private final void buildMenu() {
      Image segmentImage = Assets.loadImage("seqment.png");
      Image wordsImage = Assets.loadImage("menuItemWords.png");
      this.menuPanel = new ScrollPanel();
      int width = wordsImage.getWidth() + 15 + segmentImage.getWidth();
      int height = 4 * ((wordsImage.getHeight() >> 2) + 5) + 3 * (segmentImage.getHeight() + 5);
      this.itemHeight = height >> 2;
      this.menuPanel.setBounds((240 - width >> 1) + 10, 320 - height >> 1, width, height);
      IconButton firstButton;
      (firstButton = new IconButton(wordsImage, wordsImage.getWidth(), wordsImage.getHeight() >> 2, 0)).setOffset(0, 3);
      this.menuPanel.addChild(firstButton);
      Node separator = new ImageStrip(segmentImage, segmentImage.getWidth() / 3, segmentImage.getHeight());
      firstButton.addChild(separator);
      Node tail = separator;

      for(int i = 1; i < 4; ++i) {
         IconButton button = new IconButton(wordsImage, wordsImage.getWidth(), wordsImage.getHeight() >> 2, i);
         tail.addChild(button);
         if (i < 3) {
            separator = new ImageStrip(segmentImage, segmentImage.getWidth() / 3, segmentImage.getHeight());
            button.addChild(separator);
            tail = separator;
         }
      }

   }

   private final void setMenuState(byte newState) {
      switch (newState) {
         case 3:
            if (this.helpView == null) {
               this.helpView = new HelpScreen();
               this.helpView.loadHelp("/res/menu/menuHelp.txt");
               this.helpView.setBounds(30, 40, 180, 240);
               this.helpView.buildScene();
            }
         default:
            this.menuState = newState;
      }
   }

   public final int handleKey(byte key) {
      int result;
      if (this.dialogOpen) {
         if ((result = this.dialog.handleKey(key)) >= 0) {
            this.controller.fight.resetFight();
         } else {
            if (result != -2) {
               return -1;
            }

            this.setMenuState((byte)0);
         }

         this.dialogOpen = false;
         return -1;
      } else {
         switch (this.menuState) {
            case 0:
               this.handleMenuKey(key);
            case 1:
            case 2:
            case 4:
            default:
               break;
            case 3:
               this.handleHelpKey(key);
               break;
            case 5:
               switch (key) {
                  case 18:
                     this.menuState = 0;
                     this.controller.overlayActive = true;
                     return -1;
                  case 17:
                     GameCanvasMain.openIntro();
                  default:
                     return -1;
               }
         }

         return -1;
      }
   }

   private final void handleMenuKey(byte key) {
      switch (key) {
         case 17:
         case 19:
            switch (this.selectedIndex + 1) {
               case 1:
                  this.dialog.show(new String[]{"确定重新开始游戏？"}, (byte)1);
                  this.dialogOpen = true;
                  break;
               case 2:
                  if (SoundSettings.isMusicOn()) {
                     SoundSettings.stopMusic();
                  }

                  SoundSettings.setMusicOn(!SoundSettings.isMusicOn());
                  if (SoundSettings.isMusicOn()) {
                     SoundSettings.playMusic("BGM");
                  }
                  break;
               case 3:
               default:
                  this.setMenuState((byte)(this.selectedIndex + 1));
                  break;
               case 4:
                  this.exitMessage = "是否确认离开游戏？";
                  this.menuState = 5;
                  this.controller.overlayActive = false;
            }

            return;
         case 18:
            FightManager.fightActive = true;
            this.controller.fight.fightEnabled = true;
            this.controller.exitState(MenuController.STATE_HUD);
            return;
         default:
            this.selectedIndex = this.cycleIndex(key, this.selectedIndex, (byte)3);
      }
   }

   private final void handleHelpKey(byte key) {
      switch (key) {
         case 18:
            this.menuState = 0;
            this.helpView.update();
            return;
         default:
            this.helpView.handleKey(key);
      }
   }

   private final byte cycleIndex(byte key, byte index, byte maxIndex) {
      switch (key) {
         case 13:
         case 15:
            if (--index < 0) {
               index = maxIndex;
            }
            break;
         case 14:
         case 16:
            if (++index > maxIndex) {
               index = 0;
            }
      }

      return index;
   }

   public final boolean consumesKey(byte key) {
      return false;
   }

   public final void update() {
   }

   public final void paint(TextGraphics g) {
      switch (this.menuState) {
         case 0:
         case 1:
         case 2:
         case 4:
         default:
            int frameX = this.menuPanel.x - 10;
            UiDrawer.drawFrame(g, frameX, this.menuPanel.y - 5, this.menuPanel.getWidth(), this.menuPanel.getHeight() + 10);
            switch (this.menuState) {
               case 0:
                  g.drawImage(this.pointerImage, frameX + 10, this.menuPanel.y + this.selectedIndex * this.itemHeight + (this.itemHeight - this.pointerImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                  this.menuPanel.paint(g, 0, 0);
               default:
            }
            break;
         case 3:
            UiDrawer.drawFrame(g, this.helpView.x - 10, this.helpView.y - 5, this.helpView.getWidth() + 20, this.helpView.getHeight() + 15);
            this.helpView.paint(g);
            break;
         case 5:
            UiDrawer.drawTitleScreen(g, this.exitMessage);
      }

      if (this.dialogOpen) {
         this.dialog.paint(g);
      }

   }

   public final void release() {
      this.pointerImage = null;
      this.menuPanel = null;
      this.dialog = null;
      System.out.println("clear menuItem----------------");
   }

   public final void reset() {
   }
}
