package unnamed;

/**
 * A rectangle on the screen (x, y, width, height) and the area that its content is laid out in
 * (startX, baseY, areaWidth, areaHeight).
 */
public abstract class BaseScreen {
	public int x;
	public int y;
	public int width;
	public int height;
	public int startX;
	public int baseY;
	public int areaWidth;
	public int areaHeight;

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	/**
	 * Moves only the content origin; the outer rectangle from setBounds stays as it is.
	 */
	public void setPosition(int x, int y) {
		this.startX = x;
		this.baseY = y;
	}

	/**
	 * The content area is kept apart from the outer rectangle, so both must be set.
	 */
	public void setArea(int x, int y, int areaWidth, int areaHeight) {
		setPosition(x, y);
		this.areaWidth = areaWidth;
		this.areaHeight = areaHeight;
	}
}
