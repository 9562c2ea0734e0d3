/*
 * Owns the fish in a fight and the shells the player drops among them. Fish live in three groups,
 * left, center and right. Each updateAll pass checks the fish for catches and water contact, moves
 * fish that finished a run into another group, then ticks the shells, applies their hits to fish
 * and shows a tip sprite when at least two tip hits were counted. createRoles fills the groups
 * from level data, layoutRoles scatters them again and clears the shells, and clearLists or
 * release empty everything.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class RoleManager {
   private FightManager fight = null;
   public static int sinkDepth = 0;
   private Inventory inventory = null;
   private Vector leftRoles = new Vector();
   private Vector centerRoles = new Vector();
   private Vector rightRoles = new Vector();
   private Vector actions = new Vector();
   private SpecialSprite tipWidget = null;
   private int tipCount = 0;

   public RoleManager(FightManager var1) {
      this.fight = var1;
      this.inventory = var1.game.inventory;
   }

   /**
    * Order matters here: fish change groups after their update, and shells are processed after
    * rebalancing, so their hits are tested against the new groups.
    */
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
         // var2 holds whether the mission is ready, so the target-caught notice is sent only while
         // it is not. It is read again after each notice, so later catches in the same pass stop
         // notifying once the mission becomes ready.
         boolean var2 = this.fight.game.missionData.ready;
         // Both rectangles are read once per group as four-int arrays and passed element by
         // element to the fish checks.
         int[] var3 = this.fight.player.getBounds();
         int[] var4 = this.fight.screen.water.bounds;

         for(int var5 = 0; var5 < var1.size(); ++var5) {
            Fish var6 = (Fish)var1.elementAt(var5);
            boolean var7;
            // A caught fish is added to the inventory as one item of its id and type. Only a fish
            // that was not caught is tested against the water, which adds a spray at its left
            // edge.
            if (var7 = var6.checkCaught(var3[0], var3[1], var3[2], var3[3])) {
               this.inventory.addItem(var6.id, var6.type, 1);
               if (!var2 && var6.type == 1) {
                  this.fight.hudManager.hud.targetCaught();
                  if (this.fight.game.missionData.ready) {
                     var2 = true;
                  }
               }
            } else if (var7 = var6.checkWaterHit(var4[0], var4[1], var4[2], var4[3])) {
               this.fight.screen.water.addSpray(var6.getLeft(), 0);
            }

            // Each fish updates whether or not it was caught or touched the water.
            var6.update();
         }
      }

   }

   /**
    * Each row of var2 is {fish-data index, type, count}: count fish are made from that data entry,
    * and the row's type replaces the data's type after construction.
    */
   public final void createRoles(RenderLayer var1, byte[][] var2) {
      FishData[] var3 = DataLoader.getFishes();
      // Images and sprite bytes are cached by file name for the length of this call, so fish that
      // share a file share one loaded copy.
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

            Fish var11 = new Fish(var10, var9, var8.type);
            var11.id = var8.id;
            var11.type = var2[var6][1];
            // Step speed is a random value between the data's speed and level fields.
            var11.step = RandomUtils.nextInRange(var8.speed, var8.level);
            // Fish in a row are spaced 50 apart from x 0, each with a random y between 160 and
            // 270.
            var11.moveTo(var7 * 50, RandomUtils.nextInRange(160, 270));
            if (RandomUtils.nextInRange(0, 1) == 0) {
               var11.toggleDirection();
            }

            // Fish are dealt round-robin by their index in the row: with count 5, indices 0 and 3
            // go left, 1 and 4 go center, and 2 goes right.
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

   /**
    * Resets each fish to STAND and lays it out as createRoles does: x = index * 50, a random y
    * between 160 and 270, and a random facing.
    */
   private final void layoutGroup(Vector var1) {
      if (var1 != null && var1.size() != 0) {
         for(int var2 = var1.size() - 1; var2 >= 0; --var2) {
            Fish var3;
            (var3 = (Fish)var1.elementAt(var2)).setState(Fish.STAND);
            var3.moveTo(var2 * 50, RandomUtils.nextInRange(160, 270));
            if (RandomUtils.nextInRange(0, 1) == 0) {
               var3.toggleDirection();
            }
         }

      }
   }

   // Moves finished roles into the group on their side, or turns them around when that group is full.
   private final void rebalanceGroup(Vector var1, Vector var2, Vector var3) {
      // finished is cleared before the move, so a fish handed to a group that is rebalanced later
      // in the same pass is not moved twice.
      for(int var4 = 0; var4 < var1.size(); ++var4) {
         Fish var5;
         if ((var5 = (Fish)var1.elementAt(var4)).finished) {
            var5.finished = false;
            // Direction 0 goes to var2 and direction 1 goes to var3. Each target group is capped
            // at 15 fish, and a fish that cannot move is turned around and stays where it is.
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

            // The decrement keeps the loop from skipping the element that shifts into this index.
            var1.removeElementAt(var4--);
         }
      }

   }

   /**
    * Direction 0 rotates fish left to right to center to left; direction 1 goes left to center to
    * right to left.
    */
   private final void rebalanceAll() {
      this.rebalanceGroup(this.leftRoles, this.rightRoles, this.centerRoles);
      this.rebalanceGroup(this.centerRoles, this.leftRoles, this.rightRoles);
      this.rebalanceGroup(this.rightRoles, this.centerRoles, this.leftRoles);
   }

   /**
    * Shells dropped on level 0 cost nothing. On other levels, one shell of the player's current
    * shell id is taken from the inventory and the HUD shell count is refreshed. The HUD is marked
    * dirty in both cases.
    */
   public final void addAction(DroppedShell var1) {
      this.actions.addElement(var1);
      RenderLayer var2 = this.fight.screen.findLayer(var1.getType());
      var2.addListener(var1);
      if (Game.currentLevel != 0) {
         this.fight.game.inventory.removeShell(this.fight.player.getShellId(), 1);
         this.fight.hudManager.hud.refreshShells();
      }

      this.fight.hudManager.hud.dirty = true;
   }

   private final void showTip(DroppedShell var1) {
      // Shown only when at least two tips were counted this pass. The frame is tipCount - 2,
      // capped at 3, so 2 gives frame 0, 4 gives frame 2 and 7 gives frame 3.
      if (this.tipCount >= 2 && var1 != null) {
         int var2;
         if ((var2 = this.tipCount - 2) > 3) {
            var2 = 3;
         }

         // The tip widget is created once, inserted at position 1 of its layer, and reused after
         // that.
         if (this.tipWidget == null) {
            this.tipWidget = new SpecialSprite("tipShow", "tipShow", (byte) 0);
            RenderLayer var3 = this.fight.screen.findLayer(this.tipWidget.getType());
            var3.insertListener(this.tipWidget, 1);
         }

         this.tipWidget.setFrame(var2);
         int[] var4 = var1.getBounds();
         // Centred on the shell's bounds: x + width/2, y + height/2.
         this.tipWidget.setPosition(var4[0] + var4[2] / 2, var4[1] + var4[3] / 2);
         this.tipWidget.start();
      }

   }

   public final void processActions() {
      if (this.actions.size() != 0) {
         int[] var1 = this.fight.screen.water.bounds;
         // tipCount is reset on each call, so tips count only the hits from this pass.
         this.tipCount = 0;
         DroppedShell var2 = null;

         for(int var3 = 0; var3 < this.actions.size(); ++var3) {
            DroppedShell var4;
            (var4 = (DroppedShell)this.actions.elementAt(var3)).tick();
            // State 2 means the shell is done: it is detached, removed from its layer and dropped
            // from the list, with the index stepped back.
            switch (var4.state) {
               case 2:
                  var4.detach();
                  RenderLayer var5 = this.fight.screen.findLayer(var4.getType());
                  var5.removeListener(var4);
                  this.actions.removeElementAt(var3--);
                  break;
               default:
                  // Kinds 0 and 4 act on fish only while in state 1; other kinds act on every
                  // tick. var2 keeps the last shell that acted, and that shell places the tip.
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
                  // Every kind except 5 is tested against the water rectangle shifted down by half
                  // its height, and a hit adds a spray at the shell's left edge.
                  if (var4.kind != 5 && (var6 = var4.hitTest(var1[0], var1[1] + var1[3] / 2, var1[2], var1[3]))) {
                     this.fight.screen.water.addSpray(var4.getLeft(), 0);
                  }
                  break;
            }
         }

         // When no shell acted, var2 stays null and no tip is shown.
         this.showTip(var2);
      }

   }

   private final void applyAction(Vector var1, DroppedShell var2, byte var3) {
      if (var1 != null && var2 != null) {
         int[] var4 = var2.getBounds();

         for(int var5 = 0; var5 < var1.size(); ++var5) {
            Fish var6;
            boolean var7;
            if (var7 = (var6 = (Fish)var1.elementAt(var5)).checkShellHit(var4[0], var4[1], var4[2], var4[3])) {
               // Kind 1 stops at the first fish hit: it counts one tip, sets the shell to state 1
               // and returns, so the rest of this group is not tested. Kinds 2 and 4 apply the
               // shell's rank as an effect unless it is -1, then stop the fish. Kind 5 does
               // nothing, and kind 3 or any other kind counts one tip per fish hit.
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

                     var6.setState(Fish.STAND);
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

   /**
    * Empties all groups and pending shells but keeps the vectors for reuse; System.gc only
    * requests a collection.
    */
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

   /**
    * Scatters the fish again, then removes every pending shell from layer 1, walking backwards,
    * before clearing the shell list.
    */
   public final void layoutRoles() {
      this.layoutGroupAll();
      if (this.actions != null && this.actions.size() != 0) {
         RenderLayer var1 = this.fight.screen.findLayer((byte)1);

         for(int var2 = this.actions.size() - 1; var2 >= 0; --var2) {
            DroppedShell var3;
            if ((var3 = (DroppedShell)this.actions.elementAt(var2)) != null) {
               var3.remove();
               var1.removeListener(var3);
            }
         }

         this.actions.removeAllElements();
      }

   }
}
