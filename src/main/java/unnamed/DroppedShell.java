/*
 * Models an item bought during a fight as a small state machine driven by tick and setState. The
 * icon drops from above the player until timer runs out. Then, depending on kind, the item's
 * effect sprite is started, or the shell is parked in state 3 or marked invalid. getBounds reports
 * the area the item affects, either computed per state and kind or taken from the effect sprite.
 * hitTest lets only the first overlap count. render draws only the icon, and only in states 0 and
 * 3.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class DroppedShell implements Renderable {
	/**
	 * 0代表刚购买时的冲刺状态
	 * 1代表生效状态
	 * 2代表无效状态
	 * 3代表静止状态
	 * 4代表发射状态
	 */
	public byte state = 0;
	/**
	 * 所购道具的特效
	 */
	private SpecialSprite equipItem = null;
	/**
	 * 装备图标
	 */
	private Image equipIcon = null;
	/**
	 * Counts down by 5 per tick in state 0. Nothing here sets it, so unless a caller does, it is 0
	 * and the first tick already moves to state 1.
	 */
	public int timer;
	/**
	 * 道具序号（也是图标的帧序号）
	 */
	private int slotIndex;
	public int posX;
	public int posY;
	/**
	 * Scroll position captured at purchase. posX is stored in the same scrolled coordinates, and
	 * render subtracts the x passed to it.
	 */
	public int offsetX;
	/**
	 * 道具种类
	 */
	public byte kind;
	private int[] bounds = null;
	public FightManager fight = null;
	/**
	 * Set by the first successful hitTest; after that hitTest always returns false.
	 */
	private boolean consumed = false;

	public DroppedShell(FightManager fight) {
		this.fight = fight;
		this.bounds = new int[4];
	}

	/**
	 * 调用一次，就执行买入道具的事件
	 */
	public DroppedShell(FightManager fight, int slotIndex) {
		this(fight);
		this.slotIndex = slotIndex;
		final ItemInfo info;
		// Shop entries are looked up one-based, so slot 0 reads entry 1.
		info = DataLoader.getShop(slotIndex + 1);
		this.kind = info.effectType;
		this.equipItem = DataLoader.copyWeapon(info.weaponIndex);
		// Only kinds other than 2 and 4 attach the effect sprite to this shell here.
		if (this.hasDuration()) {
			this.equipItem.enter(this);
		}

		this.equipIcon = Assets.loadImage("equipIcon.png");
		this.offsetX = fight.scroll.posX;
		this.posX = fight.player.getAttackX() + this.offsetX;
		// Starting height is 100 (240 - 140) minus half the player's width; for example, a width
		// of 40 gives posY 80.
		this.posY = 240 - 140 - fight.player.getWidth() / 2;
	}

	/**
	 * 道具循环实现
	 */
	public final void tick() {
		switch (this.state) {
		case 0:
			// Falls 5 pixels per tick while timer drops by 5, so a timer of 50 lands after 10
			// ticks and 50 pixels.
			this.posY += 5;
			this.timer -= 5;
			if (this.timer <= 0) {
				this.setState((byte) 1);
			}
			break;
		case 1:
			// Kinds 2 and 4 have no lasting effect, so their first tick in state 1 marks them
			// invalid. setState is bypassed, so no start call happens.
			switch (this.kind) {
			case 2:
			case 4:
				this.state = 2;
				break;
			default:
				this.equipItem.update();
			}
			break;
		case 4:
			this.equipItem.update();
		}

	}

	public final void draw(TextGraphics tg) {
	}

	/**
	 * Unregisters the effect sprite from the layer matching its type and drops the reference, so a
	 * repeated call does nothing.
	 */
	public final void detach() {
		if (this.equipItem != null) {
			this.fight.screen.findLayer(this.equipItem.getType())
					.removeListener(this.equipItem);
		}

		this.equipItem = null;
	}

	/**
	 * 直接删除
	 */
	public final void remove() {
		RenderLayer group;
		if (this.equipItem != null) {
			group = this.fight.screen.findLayer(this.equipItem.getType());
			// A missing layer is tolerated here, and the reference is dropped either way.
			if (group != null) {
				group.removeListener(this.equipItem);
			}
		}

		this.equipItem = null;
	}

	/**
	 * On entering state 1, kinds 0, 1 and 5 start their effect, kind 3 is redirected to state 3 so
	 * render keeps drawing its icon, and kinds 2 and 4 stay in state 1 until tick marks them
	 * invalid.
	 */
	public final void setState(byte state) {
		this.state = state;
		switch (state) {
		case 1:
			switch (this.kind) {
			case 0:
			case 1:
			case 5:
				this.equipItem.start();
				break;
			case 3:
				this.state = 3;
			}
			break;
		case 2:
			break;
		case 4:
			this.equipItem.start();
			break;
		}

	}

	/**
	 * 返回当前是否是暂时性道具（而不是一次性的）
	 */
	private final boolean hasDuration() {
		switch (this.kind) {
		case 2:
		case 4:
			return false;
		default:
			return true;
		}
	}

	public final boolean hitTest(int x, int y, int w, int h) {
		if (this.consumed) {
			return false;
		} else {
			boolean hit;
			hit = ResourceLoader.rectsOverlap(this.posX, y, 30, h, this.posX,
					this.posY, 30, 30);
			if (hit) {
				this.consumed = true;
			}

			return hit;
		}
	}

	public final int getLeft() {
		// Subtracts 15, half of the 30-pixel icon size.
		return this.posX - 15;
	}

	public final void setBounds(int x, int y, int w, int h) {
		this.bounds[0] = x;
		this.bounds[1] = y;
		this.bounds[2] = w;
		this.bounds[3] = h;
	}

	public final byte getType() {
		return 1;
	}

	public final void render(TextGraphics tg, int x, int y) {
		switch (this.state) {
		case 0:
		case 3:
			tg.drawSprite(this.equipIcon, this.posX - x, this.posY, 30, 30,
					this.slotIndex, 0);
		default:
		}
	}

	public final int[] getBounds() {
		switch (this.state) {
		case 0:
			// While falling, kind 1 covers the icon box. Kind 2 covers a column that starts at the
			// drop height and is posY tall. Other kinds keep the bounds they already had.
			switch (this.kind) {
			case 1:
				this.setBounds(this.posX, this.posY, 30, 30);
				break;
			case 2:
				this.setBounds(this.posX,
						240 - 140 - this.fight.player.getWidth() / 2, 30,
						this.posY);
			}
			break;
		case 1:
			switch (this.kind) {
			case 2:
				this.setBounds(0, 0, 0, 0);
				break;
			case 4:
				// Kind 4 covers 240 pixels centred on posX, at the bottom of a 320-high area and
				// sinkDepth tall; for example, a depth of 60 gives y 260.
				this.setBounds(this.posX - 120, 320 - RoleManager.sinkDepth, 240,
						RoleManager.sinkDepth);
				break;
			case 5:
				// Kind 5 spans 480 pixels starting at the scroll x, shifted left by 240 times the
				// value from RandomUtils.nextInRange(0, 1), which is drawn again on each call.
				this.setBounds(
						this.fight.scroll.posX
								- RandomUtils.nextInRange(0, 1) * 240, 320
								- RoleManager.sinkDepth, 480,
						RoleManager.sinkDepth);
				break;
			default:
				this.bounds = this.equipItem.getBounds();
			}
			break;
		case 4:
			this.bounds = this.equipItem.getBounds();
			break;
		default:
			this.setBounds(0, 0, 0, 0);
		}

		return this.bounds;
	}

	public final int getRank() {
		// Maps effect sprite states 3 and 4 to 2 and 3; any other state gives -1.
		return this.equipItem.state != 3 && this.equipItem.state != 4
				? -1
				: this.equipItem.state - 1;
	}
}
