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

   public RoleManager(FightManager fight) {
      this.fight = fight;
      this.inventory = fight.game.inventory;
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

   private final void updateRoles(Vector roles) {
      if (roles != null) {
         boolean missionReady = this.fight.game.missionData.ready;
         int[] playerBounds = this.fight.player.getBounds();
         int[] modelBounds = this.fight.screen.water.bounds;

         for(int i = 0; i < roles.size(); ++i) {
            Fish fish = (Fish)roles.elementAt(i);
            boolean hit;
            if (hit = fish.checkCaught(playerBounds[0], playerBounds[1], playerBounds[2], playerBounds[3])) {
               this.inventory.addItem(fish.id, fish.type, 1);
               if (!missionReady && fish.type == 1) {
                  this.fight.hudManager.hud.targetCaught();
                  if (this.fight.game.missionData.ready) {
                     missionReady = true;
                  }
               }
            } else if (hit = fish.checkWaterHit(modelBounds[0], modelBounds[1], modelBounds[2], modelBounds[3])) {
               this.fight.screen.water.addSpray(fish.getLeft(), 0);
            }

            fish.update();
         }
      }

   }

   public final void createRoles(RenderLayer group, byte[][] roleSpecs) {
      FishData[] fishData = DataLoader.getFishes();
      Hashtable imageCache = new Hashtable();
      Hashtable spriteCache = new Hashtable();

      for(int i = 0; i < roleSpecs.length; ++i) {
         for(int j = 0; j < roleSpecs[i][2]; ++j) {
            FishData data = fishData[roleSpecs[i][0]];
            Image image;
            if ((image = (Image)imageCache.get(data.fileName)) == null) {
               image = ResourceLoader.loadImage("/res/role/" + data.fileName + ".png");
               imageCache.put(data.fileName, image);
            }

            byte[] spriteBytes;
            if ((spriteBytes = (byte[])spriteCache.get(data.fileName)) == null) {
               spriteBytes = ResourceLoader.loadBytes("/res/role/" + data.fileName + ".sprite", false);
               spriteCache.put(data.fileName, spriteBytes);
            }

            Fish fish = new Fish(spriteBytes, image, data.type);
            fish.id = data.id;
            fish.type = roleSpecs[i][1];
            fish.step = RandomUtils.nextInRange(data.speed, data.level);
            fish.moveTo(j * 50, RandomUtils.nextInRange(160, 270));
            if (RandomUtils.nextInRange(0, 1) == 0) {
               fish.toggleDirection();
            }

            switch (j % 3) {
               case 0:
                  this.leftRoles.addElement(fish);
                  break;
               case 1:
                  this.centerRoles.addElement(fish);
                  break;
               case 2:
                  this.rightRoles.addElement(fish);
                  break;
               default:
                  break;
            }

            group.addListener(fish);
         }
      }

   }

   public final void layoutGroupAll() {
      this.layoutGroup(this.leftRoles);
      this.layoutGroup(this.centerRoles);
      this.layoutGroup(this.rightRoles);
   }

   private final void layoutGroup(Vector roles) {
      if (roles != null && roles.size() != 0) {
         for(int i = roles.size() - 1; i >= 0; --i) {
            Fish fish;
            (fish = (Fish)roles.elementAt(i)).setState(Fish.STAND);
            fish.moveTo(i * 50, RandomUtils.nextInRange(160, 270));
            if (RandomUtils.nextInRange(0, 1) == 0) {
               fish.toggleDirection();
            }
         }

      }
   }

   // Moves finished roles into the group on their side, or turns them around when that group is full.
   private final void rebalanceGroup(Vector roles, Vector firstTarget, Vector secondTarget) {
      for(int i = 0; i < roles.size(); ++i) {
         Fish fish;
         if ((fish = (Fish)roles.elementAt(i)).finished) {
            fish.finished = false;
            switch (fish.direction) {
               case 0:
                  if (firstTarget.size() < 15) {
                     firstTarget.addElement(fish);
                  } else {
                     fish.toggleDirection();
                     continue;
                  }
                  break;
               case 1:
                  if (secondTarget.size() < 15) {
                     secondTarget.addElement(fish);
                  } else {
                     fish.toggleDirection();
                     continue;
                  }
            }

            roles.removeElementAt(i--);
         }
      }

   }

   private final void rebalanceAll() {
      this.rebalanceGroup(this.leftRoles, this.rightRoles, this.centerRoles);
      this.rebalanceGroup(this.centerRoles, this.leftRoles, this.rightRoles);
      this.rebalanceGroup(this.rightRoles, this.centerRoles, this.leftRoles);
   }

   public final void addAction(DroppedShell slot) {
      this.actions.addElement(slot);
      RenderLayer group = this.fight.screen.findLayer(slot.getType());
      group.addListener(slot);
      if (Game.currentLevel != 0) {
         this.fight.game.inventory.removeShell(this.fight.player.getShellId(), 1);
         this.fight.hudManager.hud.refreshShells();
      }

      this.fight.hudManager.hud.dirty = true;
   }

   private final void showTip(DroppedShell slot) {
      if (this.tipCount >= 2 && slot != null) {
         int frame;
         if ((frame = this.tipCount - 2) > 3) {
            frame = 3;
         }

         if (this.tipWidget == null) {
            this.tipWidget = new SpecialSprite("tipShow", "tipShow", (byte) 0);
            RenderLayer group = this.fight.screen.findLayer(this.tipWidget.getType());
            group.insertListener(this.tipWidget, 1);
         }

         this.tipWidget.setFrame(frame);
         int[] bounds = slot.getBounds();
         this.tipWidget.setPosition(bounds[0] + bounds[2] / 2, bounds[1] + bounds[3] / 2);
         this.tipWidget.start();
      }

   }

   public final void processActions() {
      if (this.actions.size() != 0) {
         int[] bounds = this.fight.screen.water.bounds;
         this.tipCount = 0;
         DroppedShell lastSlot = null;

         for(int i = 0; i < this.actions.size(); ++i) {
            DroppedShell slot;
            (slot = (DroppedShell)this.actions.elementAt(i)).tick();
            switch (slot.state) {
               case 2:
                  slot.detach();
                  RenderLayer group = this.fight.screen.findLayer(slot.getType());
                  group.removeListener(slot);
                  this.actions.removeElementAt(i--);
                  break;
               default:
                  switch (slot.kind) {
                     case 0:
                     case 4:
                        if (slot.state != 1) {
                           break;
                        }
                     default:
                        this.applyAction(this.leftRoles, slot, slot.kind);
                        this.applyAction(this.centerRoles, slot, slot.kind);
                        this.applyAction(this.rightRoles, slot, slot.kind);
                        lastSlot = slot;
                        break;
                  }

                  boolean hit;
                  if (slot.kind != 5 && (hit = slot.hitTest(bounds[0], bounds[1] + bounds[3] / 2, bounds[2], bounds[3]))) {
                     this.fight.screen.water.addSpray(slot.getLeft(), 0);
                  }
                  break;
            }
         }

         this.showTip(lastSlot);
      }

   }

   private final void applyAction(Vector roles, DroppedShell slot, byte kind) {
      if (roles != null && slot != null) {
         int[] bounds = slot.getBounds();

         for(int i = 0; i < roles.size(); ++i) {
            Fish fish;
            boolean pressed;
            if (pressed = (fish = (Fish)roles.elementAt(i)).checkShellHit(bounds[0], bounds[1], bounds[2], bounds[3])) {
               switch (kind) {
                  case 1:
                     this.tipCount++;
                     slot.setState((byte)1);
                     return;
                  case 2:
                  case 4:
                     int rank;
                     if ((rank = slot.getRank()) != -1) {
                        fish.addEffect(rank);
                     }

                     fish.setState(Fish.STAND);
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
         RenderLayer group = this.fight.screen.findLayer((byte)1);

         for(int i = this.actions.size() - 1; i >= 0; --i) {
            DroppedShell slot;
            if ((slot = (DroppedShell)this.actions.elementAt(i)) != null) {
               slot.remove();
               group.removeListener(slot);
            }
         }

         this.actions.removeAllElements();
      }

   }
}
