/*
 * One shared horizontal and vertical camera offset, made on the first getInstance call and kept
 * afterwards.
 */
package unnamed;

/**
 * The fight's camera over the 720 pixels wide world, which wraps round.
 */
public final class ScrollBackground {
	private static ScrollBackground instance = null;
	public int posX;
	public int posY;

	private ScrollBackground() {
	}

	public static final ScrollBackground getInstance() {
		if (instance == null) {
			instance = new ScrollBackground();
		}
		return instance;
	}

	public final void shift(int dx, int dy) {
		// Java's % keeps the dividend's sign: posX 10 shifted by -30 gives -20, lifted to 700.
		this.posX = (this.posX + dx) % 720;
		if (this.posX < 0) {
			this.posX += 720;
		}
		// The vertical offset does not wrap.
		this.posY += dy;
	}

	public final void resetScroll() {
		this.posX = 0;
		this.posY = 0;
	}
}
