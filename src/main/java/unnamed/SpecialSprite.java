package unnamed;

/**
 * A weapon or effect: as a row of the weapon table it holds the data; as a copy it is the effect
 * that plays where a shell works (its DroppedShell), or a tip over the fight.
 * <p>
 * state: 0 waits, 1 plays, 2 is over. A copy starts in the state given as its type: a copy of type
 * 3 or 4 is a one-shot shell whose hit puts the effect weapons[type - 1] on the fish.
 */
public final class SpecialSprite implements Renderable {
	private static final int TIP_TICKS = 20;
	public int id;
	public String spriteName = null;
	public byte type;
	public int mode;
	public byte kind;
	public byte state;
	private AnimSprite sprite = null;
	private DroppedShell slot = null;
	private int ticks;
	private int[] bounds = new int[4];

	public SpecialSprite() {
	}

	public SpecialSprite(String sprite, String image, byte type) {
		this.spriteName = sprite;
		this.type = type;
		this.state = type;
		this.sprite = new AnimSprite(ResourceLoader.loadBytes("/res/map/" + sprite + ".sprite", false),
				Assets.loadImage(image + ".png"));
	}

	/**
	 * Joins the shell that carries this effect and the fight layer it is drawn in.
	 */
	public final void enter(DroppedShell slot) {
		this.slot = slot;
		// The effect is drawn in the layer getType() names, which is always 1.
		slot.fight.screen.findLayer(getType()).addListener(this);
	}

	public final void start() {
		this.state = 1;
		this.ticks = 0;
		if (this.slot != null) {
			this.sprite.setFrame(0);
			// centred on the shell's 30 pixels wide icon
			this.sprite.setPosition(this.slot.posX + 15, this.slot.posY + 15);
		}
	}

	public final void update() {
		if (this.state != 1) {
			return;
		}
		this.ticks++;
		// Without a shell the effect is a tip: it lasts TIP_TICKS updates, with no frames
		// advanced.
		if (this.slot == null) {
			if (this.ticks >= TIP_TICKS) {
				this.state = 2;
			}
			return;
		}
		// The effect ends on its last frame and ends its shell with it (state 2).
		if (this.sprite.frameIndex >= this.sprite.getFrameCount() - 1) {
			this.state = 2;
			this.slot.state = 2;
			return;
		}
		this.sprite.nextFrame();
	}

	public final void setFrame(int frame) {
		this.sprite.setFrame(frame);
	}

	public final void setPosition(int x, int y) {
		this.sprite.setPosition(x, y);
	}

	/**
	 * The area of the current frame in the fight's world.
	 */
	public final int[] getBounds() {
		// The same array is filled and returned on every call, so a caller that keeps the area
		// must copy it.
		this.bounds[0] = this.sprite.posX - this.sprite.getWidth() / 2;
		this.bounds[1] = this.sprite.posY - this.sprite.getHeight() / 2;
		this.bounds[2] = this.sprite.getWidth();
		this.bounds[3] = this.sprite.getHeight();
		return this.bounds;
	}

	public final void render(TextGraphics g, int x, int y) {
		if (this.state != 1) {
			return;
		}
		this.sprite.shift(-x, 0);
		this.sprite.draw(g);
	}

	public final byte getType() {
		return 1;
	}
}
