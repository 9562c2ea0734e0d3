/*
 * Runs the in-fight pause menu: a column of four entries with a moving pointer, a help page, an
 * exit prompt and a confirmation dialog. loadStep must run steps 0 and 1 before painting, because
 * paint reads the pointer image and the panel built there. menuState selects both key handling and
 * painting: 0 is the menu, 3 the help page, 5 the exit prompt. While dialogOpen is set, every key
 * goes to the dialog and the menu state does not change.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PauseMenu implements Stage {
   private MenuController controller = null;
   private byte menuState;
   private byte selectedIndex;
   private MessageBox dialog = null;
   private boolean dialogOpen = false;
   /**
    * Height of one menu row, a quarter of the panel height; paint uses it to place the pointer.
    */
   private int itemHeight;
   private String exitMessage = null;
   private Image pointerImage = null;
   private ScrollPanel menuPanel = null;
   private HelpScreen helpView = null;

   public PauseMenu(MenuController var1) {
      this.controller = var1;
   }

   /**
    * Step 0 loads the pointer image and dialog, and step 1 builds the menu panel; any other step
    * number returns true to report that loading is finished.
    */
   public final boolean loadStep(int var1) {
      switch (var1) {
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
      Image var1 = Assets.loadImage("seqment.png");
      Image var2 = Assets.loadImage("menuItemWords.png");
      this.menuPanel = new ScrollPanel();
      // Panel width fits the word image, a 15 pixel gap and one segment frame.
      int var3 = var2.getWidth() + 15 + var1.getWidth();
      // Height stacks four word rows (each a quarter of the word image) and three segments, each
      // padded by 5. For a 160-high word image and a 6-high segment this is 4*45 + 3*11 = 213, so
      // itemHeight is 53.
      int var4 = 4 * ((var2.getHeight() >> 2) + 5) + 3 * (var1.getHeight() + 5);
      this.itemHeight = var4 >> 2;
      // Centres the panel horizontally in a 240-wide area and shifts it 10 right, then centres it
      // vertically in 320; precedence makes the first term (240 - var3) >> 1.
      this.menuPanel.setBounds((240 - var3 >> 1) + 10, 320 - var4 >> 1, var3, var4);
      IconButton var5;
      (var5 = new IconButton(var2, var2.getWidth(), var2.getHeight() >> 2, 0)).setOffset(0, 3);
      this.menuPanel.addChild(var5);
      Node var6 = new ImageStrip(var1, var1.getWidth() / 3, var1.getHeight());
      var5.addChild(var6);
      // Entries form a nested chain of button, segment, button and so on, each added as a child of
      // the one before rather than as a sibling on the panel.
      Node var9 = var6;

      for(int var7 = 1; var7 < 4; ++var7) {
         IconButton var8 = new IconButton(var2, var2.getWidth(), var2.getHeight() >> 2, var7);
         var9.addChild(var8);
         // Only three segments are made, because none follows the last entry.
         if (var7 < 3) {
            var6 = new ImageStrip(var1, var1.getWidth() / 3, var1.getHeight());
            var8.addChild(var6);
            var9 = var6;
         }
      }

   }

   /**
    * Entering the help state (3) builds the help view once and keeps it for later visits; the case
    * then falls through, so every state, 3 included, is stored.
    */
   private final void setMenuState(byte var1) {
      switch (var1) {
         case 3:
            if (this.helpView == null) {
               this.helpView = new HelpScreen();
               this.helpView.loadHelp("/res/menu/menuHelp.txt");
               this.helpView.setBounds(30, 40, 180, 240);
               this.helpView.buildScene();
            }
         default:
            this.menuState = var1;
      }
   }

   public final int handleKey(byte var1) {
      int var2;
      // While the dialog is open, a result of 0 or more resets the fight and -2 returns to the
      // menu, and both close the dialog. Any other negative result keeps the dialog open and
      // swallows the key.
      if (this.dialogOpen) {
         if ((var2 = this.dialog.handleKey(var1)) >= 0) {
            this.controller.fight.resetFight();
         } else {
            if (var2 != -2) {
               return -1;
            }

            this.setMenuState((byte)0);
         }

         this.dialogOpen = false;
         return -1;
      } else {
         // States 1, 2 and 4 ignore keys.
         switch (this.menuState) {
            case 0:
               this.handleMenuKey(var1);
            case 1:
            case 2:
            case 4:
            default:
               break;
            case 3:
               this.handleHelpKey(var1);
               break;
            // In the exit prompt, key 18 returns to the menu and turns the controller overlay back
            // on, and key 17 opens the intro; other keys do nothing.
            case 5:
               switch (var1) {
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

   private final void handleMenuKey(byte var1) {
      switch (var1) {
         case 17:
         case 19:
            // Entries by selectedIndex: 0 asks through the dialog for confirmation, 1 toggles
            // music, 2 opens help (state selectedIndex + 1 = 3), and 3 shows the exit prompt and
            // hides the controller overlay.
            switch (this.selectedIndex + 1) {
               case 1:
                  this.dialog.show(new String[]{"确定重新开始游戏？"}, (byte)1);
                  this.dialogOpen = true;
                  break;
               case 2:
                  // Music is stopped before the flag flips and only restarted when the new setting
                  // is on, so switching it off leaves it silent.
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
         // Key 18 leaves the menu: it re-enables fighting on both the static and the instance flag
         // and returns the controller to the HUD state.
         case 18:
            FightManager.fightActive = true;
            this.controller.fight.fightEnabled = true;
            this.controller.exitState(MenuController.STATE_HUD);
            return;
         default:
            // All other keys move the selection among 0 to 3, wrapping at the ends.
            this.selectedIndex = this.cycleIndex(var1, this.selectedIndex, (byte)3);
      }
   }

   /**
    * Key 18 returns to the menu after updating the help view; every other key is passed to the
    * help view.
    */
   private final void handleHelpKey(byte var1) {
      switch (var1) {
         case 18:
            this.menuState = 0;
            this.helpView.update();
            return;
         default:
            this.helpView.handleKey(var1);
      }
   }

   /**
    * Moves index var2 back on keys 13 and 15 and forward on 14 and 16, wrapping within 0 to var3;
    * other keys return it unchanged. With var3 set to 3, going back from 0 gives 3 and going
    * forward from 3 gives 0.
    */
   private final byte cycleIndex(byte var1, byte var2, byte var3) {
      switch (var1) {
         case 13:
         case 15:
            if (--var2 < 0) {
               var2 = var3;
            }
            break;
         case 14:
         case 16:
            if (++var2 > var3) {
               var2 = 0;
            }
      }

      return var2;
   }

   public final boolean consumesKey(byte var1) {
      return false;
   }

   public final void update() {
   }

   public final void paint(TextGraphics var1) {
      // States other than 3 and 5 draw the menu frame, but only state 0 draws the pointer and the
      // entries.
      switch (this.menuState) {
         case 0:
         case 1:
         case 2:
         case 4:
         default:
            int var2 = this.menuPanel.x - 10;
            UiDrawer.drawFrame(var1, var2, this.menuPanel.y - 5, this.menuPanel.getWidth(), this.menuPanel.getHeight() + 10);
            switch (this.menuState) {
               case 0:
                  // The pointer is centred in the selected row: with itemHeight 53 and a 13-high
                  // pointer, index 2 is drawn at menuPanel.y + 106 + 20.
                  var1.drawImage(this.pointerImage, var2 + 10, this.menuPanel.y + this.selectedIndex * this.itemHeight + (this.itemHeight - this.pointerImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                  this.menuPanel.paint(var1, 0, 0);
               default:
            }
            break;
         case 3:
            // The frame around the help view is padded 10 on the left and right, 5 above and 10
            // below.
            UiDrawer.drawFrame(var1, this.helpView.x - 10, this.helpView.y - 5, this.helpView.getWidth() + 20, this.helpView.getHeight() + 15);
            this.helpView.paint(var1);
            break;
         case 5:
            UiDrawer.drawTitleScreen(var1, this.exitMessage);
      }

      // The dialog is painted last so it overlays whichever state is showing.
      if (this.dialogOpen) {
         this.dialog.paint(var1);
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
