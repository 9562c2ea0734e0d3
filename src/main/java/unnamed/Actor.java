package unnamed;

/**
 * A character of the films and the shop keeper: the sprite path + ".sprite" over path + ".png".
 */
public final class Actor implements GameObject {
	public int id;
	/** 0 stands on the left of the screen, 1 on the right. */
	public byte align;
	private AnimSprite sprite = null;

	public Actor(String path) {
		this.sprite = new AnimSprite(ResourceLoader.loadBytes(path + ".sprite", false),
				ResourceLoader.loadImage(path + ".png"));
	}

	public Actor(int id, String path) {
		this(path);
		this.id = id;
		this.align = (byte) (id % 2);
		if (this.align == 1) {
			this.sprite.setTransform(2);
		}
	}

	/**
	 * Plays the action; the transform 2 turns the actor round.
	 */
	public final void setState(int action, byte transform) {
		this.sprite.setAction(action);
		if (transform != 0) {
			this.sprite.setTransform(transform);
		}
	}

	public final int getWidth() {
		return this.sprite.getWidth();
	}

	public final void setPosition(int x, int y) {
		this.sprite.setPosition(x, y);
	}

	public final void update() {
		this.sprite.nextFrame();
	}

	public final void paint(TextGraphics g) {
		this.sprite.draw(g);
	}

	public final void release() {
		this.sprite = null;
	}
}
