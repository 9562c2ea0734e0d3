package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class Layout {
   private FightManager owner = null;
   public static int frameCount = 0;
   private Inventory effects = null;
   private Vector leftRoles = new Vector();
   private Vector centerRoles = new Vector();
   private Vector rightRoles = new Vector();
   private Vector actions = new Vector();
   private SpecialSprite tipWidget = null;
   private int tipCount = 0;

   public Layout(FightManager var1) {
      this.owner = var1;
      this.effects = var1.stageManager.inventory;
   }

   public final void updateAll() {
      this.updateRoleGroups();
      this.rebalanceAll();
      this.processActions();
      if (this.tipWidget != null) {
         this.tipWidget.update();
      }

   }

   private final void updateRoleGroups() {
      this.updateRoles(this.leftRoles);
      this.updateRoles(this.centerRoles);
      this.updateRoles(this.rightRoles);
   }

   private final void updateRoles(Vector var1) {
      if (var1 != null) {
         boolean var2 = this.owner.stageManager.missionData.ready;
         int[] var3 = this.owner.heroManager.getBounds();
         int[] var4 = this.owner.battleLayer.model.bounds;

         for(int var5 = 0; var5 < var1.size(); ++var5) {
            Hero var6 = (Hero)var1.elementAt(var5);
            boolean var7;
            if (var7 = var6.checkRelease(var3[0], var3[1], var3[2], var3[3])) {
               this.effects.addItem(var6.id, var6.type, 1);
               if (!var2 && var6.type == 1) {
                  this.owner.hudManager.mainMenu.updateHeroes();
                  if (this.owner.stageManager.missionData.ready) {
                     var2 = true;
                  }
               }
            } else if (var7 = var6.checkHit(var4[0], var4[1], var4[2], var4[3])) {
               this.owner.battleLayer.model.setHudValue(var6.getLeft(), 0);
            }

            var6.update();
         }
      }

   }

   public final void createRoles(ListenerGroup var1, byte[][] var2) {
      FishData[] var3 = DataLoader.getMissions();
      Hashtable var4 = new Hashtable();
      Hashtable var5 = new Hashtable();

      for(int var6 = 0; var6 < var2.length; ++var6) {
         for(int var7 = 0; var7 < var2[var6][2]; ++var7) {
            FishData var8 = var3[var2[var6][0]];
            Image var9;
            if ((var9 = (Image)var4.get(var8.fileName)) == null) {
               var9 = ResourceLoader.loadImage("/res/role/" + var8.fileName + ".png");
               var4.put(var8.fileName, var9);
            }

            byte[] var10;
            if ((var10 = (byte[])var5.get(var8.fileName)) == null) {
               var10 = ResourceLoader.loadBytes("/res/role/" + var8.fileName + ".sprite", false);
               var5.put(var8.fileName, var10);
            }

            Hero var11 = new Hero(var10, var9, var8.type);
            var11.id = var8.id;
            var11.type = var2[var6][1];
            var11.step = RandomUtils.nextInRange(var8.speed, var8.level);
            var11.moveTo(var7 * 50, RandomUtils.nextInRange(160, 270));
            if (RandomUtils.nextInRange(0, 1) == 0) {
               var11.toggleDirection();
            }

            switch (var7 % 3) {
               case 0:
                  this.leftRoles.addElement(var11);
                  break;
               case 1:
                  this.centerRoles.addElement(var11);
                  break;
               case 2:
                  this.rightRoles.addElement(var11);
                  break;
               default:
                  break;
            }

            var1.addListener(var11);
         }
      }

   }

   public final void layoutGroupAll() {
      this.layoutGroup(this.leftRoles);
      this.layoutGroup(this.centerRoles);
      this.layoutGroup(this.rightRoles);
   }

   private final void layoutGroup(Vector var1) {
      if (var1 != null && var1.size() != 0) {
         for(int var2 = var1.size() - 1; var2 >= 0; --var2) {
            Hero var3;
            (var3 = (Hero)var1.elementAt(var2)).setState((byte)0);
            var3.moveTo(var2 * 50, RandomUtils.nextInRange(160, 270));
            if (RandomUtils.nextInRange(0, 1) == 0) {
               var3.toggleDirection();
            }
         }

      }
   }

   // Moves finished roles into the group on their side, or turns them around when that group is full.
   private final void rebalanceGroup(Vector var1, Vector var2, Vector var3) {
      for(int var4 = 0; var4 < var1.size(); ++var4) {
         Hero var5;
         if ((var5 = (Hero)var1.elementAt(var4)).finished) {
            var5.finished = false;
            switch (var5.direction) {
               case 0:
                  if (var2.size() < 15) {
                     var2.addElement(var5);
                  } else {
                     var5.toggleDirection();
                     continue;
                  }
                  break;
               case 1:
                  if (var3.size() < 15) {
                     var3.addElement(var5);
                  } else {
                     var5.toggleDirection();
                     continue;
                  }
            }

            var1.removeElementAt(var4--);
         }
      }

   }

   private final void rebalanceAll() {
      this.rebalanceGroup(this.leftRoles, this.rightRoles, this.centerRoles);
      this.rebalanceGroup(this.centerRoles, this.leftRoles, this.rightRoles);
      this.rebalanceGroup(this.rightRoles, this.centerRoles, this.leftRoles);
   }

   public final void addAction(EquipSlot var1) {
      this.actions.addElement(var1);
      ListenerGroup var2 = this.owner.battleLayer.findTask(var1.getType());
      var2.addListener(var1);
      if (Game.currentLevel != 0) {
         this.owner.stageManager.inventory.removeShell(this.owner.heroManager.getStage(), 1);
         this.owner.hudManager.mainMenu.refresh();
      }

      this.owner.hudManager.mainMenu.dirty = true;
   }

   private final void showTip(EquipSlot var1) {
      if (this.tipCount >= 2 && var1 != null) {
         int var2;
         if ((var2 = this.tipCount - 2) > 3) {
            var2 = 3;
         }

         if (this.tipWidget == null) {
            this.tipWidget = new SpecialSprite("tipShow", "tipShow", (byte) 0);
            ListenerGroup var3 = this.owner.battleLayer.findTask(this.tipWidget.getType());
            var3.insertListener(this.tipWidget, 1);
         }

         this.tipWidget.setFrame(var2);
         int[] var4 = var1.getBounds();
         this.tipWidget.setPosition(var4[0] + var4[2] / 2, var4[1] + var4[3] / 2);
         this.tipWidget.start();
      }

   }

   public final void processActions() {
      if (this.actions.size() != 0) {
         int[] var1 = this.owner.battleLayer.model.bounds;
         this.tipCount = 0;
         EquipSlot var2 = null;

         for(int var3 = 0; var3 < this.actions.size(); ++var3) {
            EquipSlot var4;
            (var4 = (EquipSlot)this.actions.elementAt(var3)).tick();
            switch (var4.state) {
               case 2:
                  var4.detach();
                  ListenerGroup var5 = this.owner.battleLayer.findTask(var4.getType());
                  var5.removeListener(var4);
                  this.actions.removeElementAt(var3--);
                  break;
               default:
                  switch (var4.kind) {
                     case 0:
                     case 4:
                        if (var4.state != 1) {
                           break;
                        }
                     default:
                        this.applyAction(this.leftRoles, var4, var4.kind);
                        this.applyAction(this.centerRoles, var4, var4.kind);
                        this.applyAction(this.rightRoles, var4, var4.kind);
                        var2 = var4;
                        break;
                  }

                  boolean var6;
                  if (var4.kind != 5 && (var6 = var4.hitTest(var1[0], var1[1] + var1[3] / 2, var1[2], var1[3]))) {
                     this.owner.battleLayer.model.setHudValue(var4.getLeft(), 0);
                  }
                  break;
            }
         }

         this.showTip(var2);
      }

   }

   private final void applyAction(Vector var1, EquipSlot var2, byte var3) {
      if (var1 != null && var2 != null) {
         int[] var4 = var2.getBounds();

         for(int var5 = 0; var5 < var1.size(); ++var5) {
            Hero var6;
            boolean var7;
            if (var7 = (var6 = (Hero)var1.elementAt(var5)).checkPress(var4[0], var4[1], var4[2], var4[3])) {
               switch (var3) {
                  case 1:
                     this.tipCount++;
                     var2.setState((byte)1);
                     return;
                  case 2:
                  case 4:
                     int var8;
                     if ((var8 = var2.getRank()) != -1) {
                        var6.addEffect(var8);
                     }

                     var6.setState((byte)0);
                     break;
                  case 3:
                  default:
                     this.tipCount++;
                  case 5:
               }
            }
         }

      }
   }

   public final void clearLists() {
      if (this.leftRoles != null) {
         this.leftRoles.removeAllElements();
      }

      if (this.rightRoles != null) {
         this.rightRoles.removeAllElements();
      }

      if (this.centerRoles != null) {
         this.centerRoles.removeAllElements();
      }

      if (this.actions != null) {
         this.actions.removeAllElements();
      }

      System.gc();
   }

   public final void release() {
      this.clearLists();
      this.leftRoles = null;
      this.rightRoles = null;
      this.centerRoles = null;
      this.actions = null;
   }

   public final void layoutRoles() {
      this.layoutGroupAll();
      if (this.actions != null && this.actions.size() != 0) {
         ListenerGroup var1 = this.owner.battleLayer.findTask((byte)1);

         for(int var2 = this.actions.size() - 1; var2 >= 0; --var2) {
            EquipSlot var3;
            if ((var3 = (EquipSlot)this.actions.elementAt(var2)) != null) {
               var3.remove();
               var1.removeListener(var3);
            }
         }

         this.actions.removeAllElements();
      }

   }
}
