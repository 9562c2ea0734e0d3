/*
 * Drives the player sprite in a fight: key codes come in through handleAttack and handleInput,
 * which move the view, launch DroppedShell actions through the fight's role manager, and change a
 * small state byte through setState. setState only marks the sprite dirty; each update() then
 * picks the animation action for the new state once, moves one-shot states on when their animation
 * reaches its last frame, and steps a frame. The attack mode chosen with selectShell decides how
 * the fire keys work: mode 0 fires at once, mode 2 launches on one press and releases on the next,
 * and mode 1 charges while the key is held and fires when it is let go.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class PlayerRole extends AnimSprite implements Renderable {

	/**
	 * Set to 0 by moveLeft and to 1 by moveRight; it picks the sprite transform, the attack point
	 * and the draw offset.
	 */
	private byte facing = 1;

	private byte state;

	private byte mode;

	/**
	 * Modes 0, 1 and 2 are the fire styles; state 7 sets it to -1, which matches none of them, so
	 * the fire keys then do nothing.
	 */
	private byte attackMode = 2;

	/**
	 * True while the sprite position carries the half-width shift used when facing left, so a
	 * change of direction adds or removes that shift exactly once.
	 */
	private boolean stepped;

	/**
	 * Set by setState and by direction changes; updateState picks a new action only when this is
	 * set, so a held walk key does not restart the walk animation on every tick.
	 */
	private boolean dirty;

	/**
	 * Shell launched in mode 2 and not yet released; while it is non-null, handleInput ignores
	 * keys and selectShell defers shell changes.
	 */
	private DroppedShell shot;

	private FightManager fight;

	/**
	 * Shell index times 3, the start of that shell's block of three actions: base for state 2,
	 * base+1 for idle and base+2 for walking, so shell 2 uses actions 6, 7 and 8.
	 */
	private int actionBase;

	private int effectShell;

	private AnimSprite effectSprite;

	private int holdTicks;

	private boolean charged;

	private Image powerBarImage;

	private int powerLevel = 0;

    public PlayerRole(FightManager fight) {
		super(ResourceLoader.loadBytes("/res/role/player.sprite", false), ResourceLoader.loadImage("/res/role/player.png"));

		this.fight = null;

		this.shot = null;

		this.powerBarImage = null;

		this.effectSprite = null;

		this.charged = false;

		this.pendingShell = -1;

		this.fight = fight;

		this.hitBox = new int[4];

		this.powerBarImage = ResourceLoader.loadImage("/res/ui/powerSize.png");
	}

	/**
	 * Fire keys 6 and 19 act only in state 0; keys 2 and 4 return 0 while a shot is in flight, and
	 * every other path returns -1.
	 */
	public final int handleAttack(byte key) {
		int retVal;
		retVal = -1;

		switch (key) {
		case 6:
		case 19:
			switch (this.state) {
			case 0:
				break;

			default:
				return retVal;
			}

			switch (this.attackMode) {
			case 0:
				this.setState((byte) 5);

				DroppedShell shell;

				(shell = new DroppedShell(this.fight, this.actionBase / 3)).
						timer = RoleManager.sinkDepth;

				this.fight.roleManager.addAction(shell);
				return retVal;
			case 2:
				// first press launches the shot, second press releases it
				if (this.shot == null) {
					this.shot = new DroppedShell(this.fight, this.actionBase / 3);
					this.shot.timer = RoleManager.sinkDepth;

					this.fight.roleManager.addAction(this.shot);
					
					this.setState((byte) 6);
					return retVal;
				}

				// Second press: the player plays the throw, the shell goes to state 4, and any
				// shell choice deferred by selectShell is applied now.
				this.setState((byte) 5);

				this.shot.setState((byte) 4);

				this.shot = null;

				if (this.pendingShell != -1) {
					this.selectShell((byte) this.pendingShell,
							(byte) this.pendingAttack);
					this.pendingShell = -1;
				}

				return retVal;
			}

			break;

		case 2:
		case 4:
			if (this.shot != null) {
				retVal = 0;
			}

			break;
		}

		return retVal;
	}

	/**
	 * Returns true only while a mode-2 shot is in flight, without acting on the key; every other
	 * path returns false.
	 */
	public final boolean handleInput(byte key) {
		if (this.shot != null) {
			return true;
		}

		switch (key) {
		case 6:
		case 19:
			if (this.state == 0 && this.attackMode == 1) {
				// Each call with a fire key counts one tick: ticks 1 to 4 do nothing, from tick 5
				// the shot is charged, and every tenth tick adds a power level, so level 6 arrives
				// at tick 60 and wastes the shell.
				if (++this.holdTicks < 5) {
					return false;
				}

				this.charged = true;

				if (this.holdTicks % 10 == 0) {
					++this.powerLevel;
				}

				// overcharged: the shot is wasted
				if (this.powerLevel > 5) {
					this.powerLevel = 0;

					this.setState((byte) 3);

					this.fight.game.inventory.removeShell(this.actionBase / 3 + 1, 1);

					this.fight.hudManager.hud.refreshShells();

					this.charged = false;
				}
			} else {
				return false;
			}

			break;

		case 15:
			this.moveLeft();
			break;

		case 16:
			this.moveRight();
			break;

		default:
			// Any other key ends a hold: a charged shot fires in state 0, and a walking player
			// stops, going to state 7 instead of idle once mode is 7.
			this.holdTicks = 0;
			switch (this.state) {
			case 0:
				if (this.charged) {
					this.setState((byte) 5);

					DroppedShell shell = new DroppedShell(this.fight, this.actionBase / 3);

					this.fight.roleManager.addAction(shell);

					switch (this.attackMode) {
					case 1:
						// Higher power gives a shorter timer: level 0 gives 6/5 of sinkDepth and
						// level 5 gives 1/5 of it.
						shell
								.timer = (6 - this.powerLevel) * RoleManager.sinkDepth / 5;

						break;
					}

					this.powerLevel = 0;

					this.charged = false;
				}

				return false;

			case 1:
				if (this.mode == 7) {
					this.setState((byte) 7);
				} else {
					this.setState((byte) 0);
				}

				return false;
			}

			break;
		}

		return false;
	}

	private final void moveLeft() {
		// The view scrolls 5 pixels per call; dirty is set only when the facing or the state
		// changes.
		if (this.facing != 0 || this.state != 1) {
			this.dirty = true;

			this.facing = 0;
		}

		this.state = 1;

		this.fight.scroll.shift(-5, 0);
	}

	private final void moveRight() {
		if (this.facing != 1 || this.state != 1) {
			this.dirty = true;

			this.facing = 1;
		}

		this.state = 1;

		this.fight.scroll.shift(5, 0);
	}

	public final void reset() {
		this.state = 0;
		this.attackMode = 0;
		this.stepped = false;
		this.actionBase = 0;
		this.attackMode = 0;
		this.facing = 1;
	}

	public final void update() {
		this.updateState();
		this.checkStateEnd();
		this.nextFrame();
	}

	private final void updateState() {
		if (!this.dirty) {
			return;
		}
		// Maps the state to an animation action; states 3 to 6 use fixed action numbers shared by
		// all shells.
		stateSwitch: switch (this.state) {
		case 0:
			switch (this.attackMode) {
			case 2:
				// After a mode-2 launch the sprite shows action 31; back in idle it moves on to 32
				// instead of the plain idle action.
				if (this.action == 31) {
					this.setAction(32);
					break stateSwitch;
				}
			}

			this.setAction(this.actionBase + 1);

			break;

		case 1:
			this.setAction(this.actionBase + 2);

			switch (this.facing) {
			case 0:
				// Facing left, the sprite is shifted right by half its width and drawn with
				// transform 2; facing right undoes the shift with transform 0.
				if (!this.stepped) {
					this.setPosition(this.posX + this.getWidth() / 2, this.posY);
					this.stepped = true;
				}
				this.setTransform(2);

				break;

			case 1:
				if (this.stepped) {
					this.setPosition(this.posX - this.getWidth() / 2, this.posY);
					this.stepped = false;
				}

				this.setTransform(0);

				break;
			}

			break;

		case 2:
			this.setAction(this.actionBase);
			break;

		case 3:
			// load the shell's effect sprite only when the shell changed
			if (this.effectShell != this.actionBase / 3 + 1) {
				this.effectShell = this.actionBase / 3 + 1;

				ItemInfo item = DataLoader.getShop(this.effectShell);

				SpecialSprite si = DataLoader.weapons[item.weaponIndex];

				this.effectSprite = new AnimSprite(ResourceLoader.loadBytes("/res/map/"
										+ si.spriteName + ".sprite", false), Assets
										.loadImage(si.spriteName
												+ ".png"));

                // The effect sprite is placed at the attack point, half the player's height above
                // posY, only when it is first loaded for a shell.
                this.effectSprite.setPosition(this.getAttackX(), this.posY - this.getHeight() / 2);
			} else {
				this.effectSprite.visible = true;
			}

			this.setAction(29);

			break;

		case 4:
			this.setAction(RandomUtils.nextInRange(27, 28));
			break;

		case 5:
			switch (this.attackMode) {
			case 2:
				this.setAction(33);
				break;

			default:
				this.setAction(30);
				break;
			}

			break;

		case 6:
			this.setAction(31);

			break;

		case 7:
			// State 7 also swaps to the action block starting at 33 and locks out attacks; mode
			// stays 7 until resetPlayer clears it.
			this.attackMode = -1;
			this.mode = 7;
			this.actionBase = 33;
			this.setAction(34);

			break;
		}

		this.dirty = false;
	}

	/**
	 * States 0 and 1 loop; states 2 and 6 return to idle on their last frame, and states 3 and 5
	 * go to state 2, or to state 7 once mode is 7, so a shot goes 5, then 2, then 0.
	 */
	private final void checkStateEnd() {
		switch (this.state) {
		case 1:
			return;

		case 0:
			return;

		case 2:
			if (this.frameIndex >= this.getFrameCount() - 1) {
				this.setState((byte) 0);
				return;
			}

			break;

		case 5:
			if (this.frameIndex >= this.getFrameCount() - 1) {
				if (this.mode == 7) {
					this.setState((byte) 7);
				} else {
					this.setState((byte) 2);
				}
				return;
			}

			break;

		case 6:
			if (this.frameIndex >= this.getFrameCount() - 1) {
				this.setState((byte) 0);
			}

			break;

		case 3:
			if (this.frameIndex >= this.getFrameCount() - 1) {
				if (this.mode == 7) {
					this.setState((byte) 7);
				} else {
					this.setState((byte) 2);
				}
			}

			break;
		}
	}

	private int pendingShell = -1, pendingAttack;

	/**
	 * A shell change while a shot is in flight is applied at once only if it keeps the same shell;
	 * a change made in state 3 keeps that animation running.
	 */
	public final void selectShell(byte shell, byte attack) {
		// defer the change while a shot is still in flight
		if (this.shot != null) {
			if (this.actionBase / 3 != shell) {
				this.pendingShell = shell;
				this.pendingAttack = attack;
				return;
			}
		}

		this.actionBase = shell * 3;
		this.attackMode = attack;
		if (this.state != 3) {
			this.setState((byte) 2);
		}
	}

	/**
	 * In state 3 the effect sprite advances one frame per paint, then rewinds to frame 0 and hides
	 * after its last frame; updateState shows it again when the same shell overcharges once more.
	 */
	public final void paint(TextGraphics g) {
		super.draw(g);
		switch (this.state) {
		case 3:
			if (this.effectSprite != null) {
				if (this.effectSprite.frameIndex < this.effectSprite.getFrameCount() - 1) {
					this.effectSprite.nextFrame();
				} else {
					this.effectSprite.setFrame(0);
					this.effectSprite.visible = false;
				}

				this.effectSprite.draw(g);
			}

            break;
        }
    }

	/**
	 * Facing left, this returns one frame width left of posX; facing right, half a frame width
	 * right of it.
	 */
	public final int getAttackX() {
        switch (this.facing) {
            case 0:
                return this.posX - this.getFrameWidth(1, 0);

            case 1:
                return this.posX + this.getFrameWidth(1, 0) / 2;
        }

        return this.posX;
    }

	public final void setState(byte state) {
		this.state = state;

		if (state == 7) {
			this.mode = 7;
		}

		this.dirty = true;
	}

	/**
	 * Screen x of the hit box: half the width is taken off when facing left, and the scroll offset
	 * is added.
	 */
	private final int getDrawX() {
		int i = this.posX;
		if (this.facing == 0) {
			i -= this.getWidth() / 2;
		}

		i += this.fight.scroll.posX;

		return i;
	}

	/**
	 * Mode 1 draws five 10-pixel slots 12 pixels apart, starting 25 pixels left of the player;
	 * with power level 2, slots 0 and 1 use frames of the power bar image and slots 2 to 4 are
	 * filled rectangles.
	 */
	public final void render(TextGraphics g, int i, int j) {
		// power bar shown above the player in charge mode
		if (this.attackMode == 1) {
			int k = this.posX;
			if (this.facing == 0) {
				k -= this.getFrameWidth(0, 0) / 2;
			}

			for (int slot = 0; slot < 5; slot++) {
				if (slot >= this.powerLevel) {
					g.setColor(0x5E95AE);
					g.fillRect(k + slot * 12 - 25, this.posY + 10, 10,
							10);
				} else {
					g.drawSprite(this.powerBarImage, k + slot * 12 - 25,
							this.posY + 10,
							this.powerBarImage.getWidth() / 5, this.powerBarImage
									.getHeight(), slot, 0);
				}
			}

		}

		this.paint(g);
	}

	private int[] hitBox;

	/**
	 * Fills and returns the same hitBox array on every call, so each call overwrites the values
	 * the last caller got; the width is half the sprite width.
	 */
	public final int[] getBounds() {
		this.setBounds(this.getDrawX(), this.posY - this.getHeight() / 2, this
				.getWidth() >> 1, this.getHeight());

		return this.hitBox;
	}

	public final void setBounds(int x, int y, int w, int h) {
		this.hitBox[0] = x;
		this.hitBox[1] = y;
		this.hitBox[2] = w;
		this.hitBox[3] = h;
	}

	/**
	 * Clears mode 7, drops any shot in flight or deferred shell change, and returns to state 2.
	 */
	public final void resetPlayer() {
		this.mode = 0;
		this.shot = null;
		this.pendingShell = -1;
		this.setState((byte) 2);

	}

	public final byte getType() {
		return 1;
	}

	/**
	 * Shell ids are one above the shell index, so actionBase 6 gives id 3, the id also used for
	 * inventory removal.
	 */
	public final int getShellId() {
		return actionBase / 3 + 1;
	}
}
