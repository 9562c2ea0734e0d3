package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Frames cut from one image and grouped into actions. The data (big-endian): a byte with the
 * number of actions; for each action a byte with its number of frames; for each frame six shorts:
 * the region of the image (x, y, width, height) and where its top-left corner is drawn relative to
 * the sprite's position (offset x, offset y).
 */
public class AnimSprite {
	private Image image = null;
	private short[][][] frames = null;
	public int action;
	public int frameIndex;
	public int posX;
	public int posY;
	public boolean visible = true;
	public boolean ready = false;
	private int transform;
	private int shiftX;
	private int shiftY;
	private int frameDelay = 1;
	private int delayCount;

	public AnimSprite(byte[] data, Image image) {
		this.image = image;
		if (data == null || image == null) {
			return;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			this.frames = new short[in.readByte()][][];
			for (int a = 0; a < this.frames.length; a++) {
				this.frames[a] = new short[in.readByte()][6];
				for (int f = 0; f < this.frames[a].length; f++) {
					for (int i = 0; i < 6; i++) {
						this.frames[a][f][i] = in.readShort();
					}
				}
			}
			this.ready = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setAction(int action) {
		if (!this.ready) {
			return;
		}
		this.action = action % this.frames.length;
		this.frameIndex = 0;
		this.delayCount = 0;
	}

	public final void setFrame(int frame) {
		if (this.ready) {
			this.frameIndex = frame % getFrameCount();
		}
	}

	public final int getFrameCount() {
		return this.ready ? this.frames[this.action].length : 1;
	}

	public final void nextFrame() {
		if (!this.ready || ++this.delayCount < this.frameDelay) {
			return;
		}
		this.delayCount = 0;
		this.frameIndex = (this.frameIndex + 1) % getFrameCount();
	}

	public final void setFrameDelay(int delay) {
		this.frameDelay = delay;
	}

	/**
	 * 0 draws the frames as they are, 2 mirrors them about the sprite's position.
	 */
	public final void setTransform(int transform) {
		this.transform = transform;
	}

	public final void setPosition(int x, int y) {
		this.posX = x;
		this.posY = y;
	}

	public final void translate(int dx, int dy) {
		this.posX += dx;
		this.posY += dy;
	}

	/**
	 * Sets how far from its position the sprite is drawn (a camera's view); it does not move it.
	 */
	public final void shift(int dx, int dy) {
		this.shiftX = dx;
		this.shiftY = dy;
	}

	public final int getFrameWidth(int action, int frame) {
		return this.ready ? this.frames[action][frame][2] : 0;
	}

	public final int getFrameHeight(int action, int frame) {
		return this.ready ? this.frames[action][frame][3] : 0;
	}

	public final int getWidth() {
		return getFrameWidth(this.action, this.frameIndex);
	}

	public final int getHeight() {
		return getFrameHeight(this.action, this.frameIndex);
	}

	public final void draw(TextGraphics g) {
		if (!this.ready || !this.visible) {
			return;
		}
		short[] f = this.frames[this.action][this.frameIndex];
		int x = this.shiftX + (this.transform == 2 ? this.posX - f[4] - f[2] : this.posX + f[4]);
		g.graphics.drawRegion(this.image, f[0], f[1], f[2], f[3],
				this.transform == 2 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, this.shiftY + this.posY + f[5],
				Graphics.TOP | Graphics.LEFT);
	}
}
