package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The fight's HUD: the time left, the shell in use and the mission's targets. Keys 1 and 3 switch
 * the shell. All targets caught leads to the results; the time up, to the fight-over screen; no
 * shell left, to the wait that FightManager ends.
 */
public final class FightHud implements Stage {
	private FightManager fight = null;
	public boolean dirty = true;
	private ItemInfo[] shells = null;
	private int shellIndex;
	private int[] caught = null;
	private Image equipIcon = null;

	public FightHud(FightManager fight) {
		this.fight = fight;
	}

	public final boolean loadStep(int step) {
		switch (step) {
		case 0:
			this.equipIcon = Assets.loadImage("equipIcon.png");
			this.shellIndex = 0;
			refreshShells();
			if (this.shells != null) {
				selectShell();
			}
			return false;
		default:
			return true;
		}
	}

	/**
	 * Counts the caught targets again; all caught: the results.
	 */
	public final void targetCaught() {
		this.dirty = true;
		if (this.fight.game.missionData.ready) {
			FightManager.fightActive = false;
			this.fight.fightEnabled = false;
			this.fight.hudManager.switchState(MenuController.STATE_RESULTS);
		}
	}

	/**
	 * Reads the shells again after one was used: in practice the shop's shells, which are not used
	 * up; else those left in the inventory.
	 */
	public final void refreshShells() {
		// The id of the shell in use, so that the same shell stays selected after reading again; 0
		// when there is none.
		int current = this.shells == null ? 0 : this.shells[this.shellIndex].id;
		if (Game.currentLevel == 0) {
			byte[] cells = this.fight.game.missionData.getShopShells();
			// In practice the list is rebuilt from the shop table each time.
			this.shells = new ItemInfo[cells.length];
			for (int i = 0; i < cells.length; i++) {
				this.shells[i] = DataLoader.shops[cells[i]];
			}
		} else {
			this.shells = this.fight.game.inventory.getShells();
		}
		this.dirty = true;
		if (this.shells == null) {
			this.shellIndex = 0;
			// out of shells: the player's state 7 (attack mode -1) can no longer drop or charge one
			this.fight.player.setState((byte) 7);
			return;
		}
		for (int i = 0; i < this.shells.length; i++) {
			if (this.shells[i].id == current) {
				this.shellIndex = i;
				return;
			}
		}
		// The chosen shell is gone: fall back to the first one. With no earlier shell, loadStep
		// selects it itself.
		this.shellIndex = 0;
		if (current != 0) {
			selectShell();
		}
	}

	private final void selectShell() {
		ItemInfo shell = this.shells[this.shellIndex];
		this.fight.player.selectShell((byte) (shell.id - 1), (byte) shell.attackType);
		this.dirty = true;
	}

	/**
	 * Steps through the shells in both directions, wrapping at either end; with no shells every
	 * key is ignored.
	 */
	public final int handleKey(byte key) {
		if (this.shells == null) {
			return -1;
		}
		switch (key) {
		case 2:
			if (--this.shellIndex < 0) {
				this.shellIndex = this.shells.length - 1;
			}
			selectShell();
			break;
		case 4:
			if (++this.shellIndex >= this.shells.length) {
				this.shellIndex = 0;
			}
			selectShell();
			break;
		}
		return -1;
	}

	public final boolean consumesKey(byte key) {
		return false;
	}

	public final void update() {
		if (!FightManager.fightActive) {
			return;
		}
		// Set once and only while the fight is active.
		if (this.shells == null && !this.fight.waiting) {
			// no shell left, or none brought: the fish in the air have FightManager's wait to fall
			this.fight.waiting = true;
			this.fight.waitTimer.resume();
		}
		if (getTimeLeft() <= 0) {
			FightManager.fightActive = false;
			this.fight.hudManager.switchState(MenuController.STATE_FAILED);
		}
	}

	private final int getTimeLeft() {
		// Can go below 0 once the mission time has passed; paint shows 0 then.
		return this.fight.game.missionData.time - (int) this.fight.playTimer.getSeconds();
	}

	public final void paint(TextGraphics g) {
		MissionData mission = this.fight.game.missionData;
		if (this.dirty) {
			// A target counts the inventory fish whose id is its fish index plus one; target fish
			// 4 matches id 5.
			this.caught = new int[mission.targets.length];
			FishData[] tools = this.fight.game.inventory.getTools();
			for (int i = 0; tools != null && i < tools.length; i++) {
				for (int j = 0; j < this.caught.length; j++) {
					if (tools[i].id == mission.targets[j][0] + 1) {
						this.caught[j] = tools[i].quantity;
					}
				}
			}
			this.dirty = false;
		}
		g.setColor(0xFFFFFF);
		int time = getTimeLeft();
		g.drawText("时间 " + (time < 0 ? 0 : time), 5, 5, 0);
		for (int i = 0; i < this.caught.length; i++) {
			g.drawText(DataLoader.fishes[mission.targets[i][0]].name + " " + this.caught[i] + "/"
					+ mission.targets[i][1], 235, 5 + i * FontSize.lineHeight, Graphics.TOP | Graphics.RIGHT);
		}
		if (this.shells != null) {
			ItemInfo shell = this.shells[this.shellIndex];
			// Frame id - 1 of the icon sheet, the same index that selectShell passes to the
			// player.
			g.drawSprite(this.equipIcon, 205, 280, 30, 30, shell.id - 1, 0);
			// No count in practice, where the shop's shells are not used up.
			if (Game.currentLevel != 0) {
				g.setColor(0xFFFFFF);
				g.drawText("x" + shell.quantity, 200, 310, Graphics.BOTTOM | Graphics.RIGHT);
			}
		}
	}

	public final void release() {
		this.equipIcon = null;
	}

	public final void reset() {
	}
}
