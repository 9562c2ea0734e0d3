/*
 * Models one fish that walks along a 720-wide wrapping map and, once struck, runs a cycle of
 * states. Each update() first refreshes attached effects, then moves the sprite for the current
 * state, then applies any pending action or direction change, then checks the transitions, and
 * finally advances the animation frame. The states run STAND, then FALL after a shell hit, then
 * CHARGE (a shake), then STATE_MAGIC (a timed window). From there the fish either rises in
 * STATE_RELEASE or, if caught, passes through STATE_RESET. Either path ends back in STAND.
 * Collision checks read the bounds array, which only render() or setBounds refreshes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class Fish extends BaseItem implements Renderable {

	public final static byte STAND = 0;

	public final static byte STATE_MAGIC = 2;

	public final static byte STATE_RESET = 3;

	public final static byte STATE_RELEASE = 4;

	public final static byte FALL = 1;

	public final static byte CHARGE = 5;

	public final static byte LEFT = 0;

	public final static byte ORIGIN = 1;

	/**
	 * Animation action used while standing; the falling action is the next one, startIndex + 1.
	 */
	private int startIndex;

	public AnimSprite sprite = null;

	private byte state;

	public boolean finished = false;

	public byte direction = ORIGIN;

	public int step;

	public int velocity = 30;

	private int hitCount;

	private int frameCount;

	private final static int NORMAL_INTERVAL = 8;

	private int interval = NORMAL_INTERVAL;

	private final static int NORMAL_VELOCITY = 30;

	/**
	 * True while the LEFT facing has added one sprite width to posX, so the shift is applied or
	 * undone exactly once.
	 */
	private boolean flipped;

	private boolean ready;

	private int targetY;

	private boolean stateChanged = false;

	public boolean hit = false;

	private int timer;

	private int[] bounds = null;

	private Vector effects = null;

	private boolean active = true;

	private boolean allReady = true;

	public Fish(byte[] animData, Image image) {
		sprite = new AnimSprite(animData, image);
		bounds = new int[4];
	}

	/**
	 * Starts the given action at a random frame of that action, and remembers the action as the
	 * standing one.
	 */
	public Fish(byte[] res, Image img, int frame) {
		this(res, img);
		startIndex = frame;
		sprite.setAction(frame);
		sprite.setFrame(RandomUtils.nextInRange(0, sprite.getFrameCount() - 1));
	}

	public final void update() {
		// Once finished is set, the fish stops updating for good.
		if (finished)
			return;

		updateEffects();
		updateMotion();

		// While any effect is invisible in STAND, movement still runs but state changes and
		// animation pause.
		if (!active) {
			return;
		}

		applyPendingState();
		updateState();

		sprite.nextFrame();
	}

	private final void applyPendingState() {
		if (!stateChanged) {
			return;
		}

		// Only STAND and FALL change the animation; the other states switch directly through the
		// state field and never set stateChanged.
		switch (state) {

		case STAND:
			hit = false;
			sprite.setAction(startIndex);
			applyDirection();

			break;
		case FALL:
			sprite.setAction(startIndex + 1);

			break;
		}

		stateChanged = false;
	}

	/**
	 * Facing LEFT adds one width to posX, while getX() subtracts one width for LEFT, so the
	 * reported left edge stays put when the fish turns.
	 */
	private final void applyDirection() {
		switch (direction) {

		case LEFT:
			sprite.setTransform(2);
			if (!flipped) {
				sprite.setPosition(sprite.posX + sprite.getWidth(), sprite.posY);
				flipped = true;
			}
			break;

		case ORIGIN:
			sprite.setTransform(0);
			if (flipped) {
				sprite.setPosition(sprite.posX - sprite.getWidth(), sprite.posY);
				flipped = false;
			}

			break;
		}

	}

	private final void updateState() {
		switch (state) {

		case STAND:
			break;
		case FALL:

			// Turns into CHARGE only after adjustVelocity has set ready and the sprite has come
			// back down to the line near y = 100; the sprite is then snapped 15 pixels above it.
			if (ready && sprite.posY >= 100 - sprite.getHeight() / 2) {

				sprite.setPosition(sprite.posX, 100 - sprite.getHeight() - 15);
				frameCount = 0;
				state = CHARGE;
				return;
			}

			break;

		case STATE_MAGIC:
			timer++;
			// The window lasts 200 ticks: timer / 100 first reaches 2 at timer = 200.
			if (timer / 100 >= 2) {

				timer = 0;
				// Here state is still STATE_MAGIC, so velocity becomes 7, interval becomes 5 and
				// ready is set before the rise.
				resetState(state);
				state = STATE_RELEASE;
				targetY = sprite.posY
						+ RandomUtils.nextInRange(3, 4)
						* sprite.getHeight();
				return;
			}
			break;
		case STATE_RESET:

			resetState(state);
			setState(STAND);
			placeRandomly();
			break;
		case STATE_RELEASE:
			if (sprite.posY >= targetY) {
				resetState(state);
				setState(STAND);
				return;
			}
			break;

		case CHARGE:
			// Each shake in updateMotion adds one to hitCount, so this fires after the fourth
			// shake, at frameCount 12.
			if (hitCount >= 4) {

				hitCount = 0;
				resetState(FALL);
				sprite.setPosition(sprite.posX, 100 - sprite.getHeight() - 5);
				state = STATE_MAGIC;
				return;
			}
			break;
		}

	}

	private final void placeRandomly() {
		int dir = RandomUtils.nextInRange(0, 2);
		if (dir == 0) {
			dir = -1;
		}
		sprite.setPosition(sprite.posX + dir * 240,
				RandomUtils.nextInRange(140, 270));
	}

	/**
	 * A catch only counts during STATE_MAGIC, and it schedules the reset and repositioning.
	 */
	public final boolean checkCaught(int x, int y, int w, int h) {

		if (state != STATE_MAGIC)
			return false;

		boolean hit;

		if ((hit = intersects(x, y, w, h))) {
			setState(STATE_RESET);
		}

		return hit;
	}

	public final boolean checkShellHit(int x, int y, int w, int h) {
		if (state != STAND)
			return false;
		boolean hit;

		if ((hit = intersects(x, y, w, h))) {

			setState(FALL);

		}

		return hit;
	}

	/**
	 * Reports at most once until the hit flag is cleared. The horizontal extent comes from the
	 * fish's own bounds, so only y and h of the given rectangle decide the result.
	 */
	public final boolean checkWaterHit(int x, int y, int w, int h) {
		if (hit)
			return false;
		if (state != FALL && state != STATE_RELEASE)
			return false;

		boolean ret = false;

		if ((ret = intersects(bounds[0], y, bounds[2], h))) {
			hit = true;
		}

		return ret;
	}

	private final boolean intersects(int x, int y, int w, int h) {
		boolean ret = false;
		ret = ResourceLoader.rectsOverlap(x, y, w, h, bounds[0], bounds[1],
				bounds[2], bounds[3]);
		return ret;
	}

	public final void paintSprite(TextGraphics g) {
		sprite.draw(g);
	}

	private final void paintEffects(TextGraphics g, int x, int y) {
		if (effects == null || effects.size() == 0)
			return;
		for (int i = 0; i < effects.size(); i++) {
			FishEffect sp = ((FishEffect) (effects.elementAt(i)));

			sp.paint(g);
		}
	}

	public final void render(TextGraphics g, int x, int y) {

		if (!placeInView(x, y)) {
			return;
		}

		if (!sprite.visible) {
			return;
		}

		paintSprite(g);

		paintEffects(g, x, y);
	}

	/**
	 * The camera x selects a 240x320 view. Worked example for the right edge: with x = 600 and
	 * getX() = 50, the bounds x becomes 770 and the shift is 120, which puts the sprite at screen
	 * x 170 (770 − 600).
	 */
	private final boolean placeInView(int x, int y) {
		boolean repeat = false;

		// the map wraps around: near its edges the sprite is shown on the other side
		if (x > 480) {

			if (getX() < 240) {
				repeat = true;
				setBounds(getX() + 480 + 240,
						sprite.posY, sprite.getWidth(), sprite.getHeight());

				int wi = 720 - x;
				sprite.shift(wi, 0);
				moveEffects(wi, 0);
			}
		} else if (x < 0 && getX() > 480) {
			repeat = true;
			setBounds(getX() - 240 - 480,
					sprite.posY, sprite.getWidth(), sprite.getHeight());

			int wi = -x - 480 - 240;
			sprite.shift(wi, 0);
			moveEffects(wi, 0);
		}

		// A wrapped copy is always drawn, with no overlap test.
		if (repeat)
			return true;

		setBounds(getX(), sprite.posY, sprite.getWidth(), sprite.getHeight());
		boolean ret = false;
		ret = ResourceLoader.rectsOverlap(bounds[0], bounds[1], bounds[2],
				bounds[3], x, y, 240, 320);

		sprite.shift(-x, 0);

		moveEffects(-x, 0);

		return ret;
	}

	private final void moveEffects(int dx, int dy) {
		if (effects == null || effects.size() == 0)
			return;
		for (int i = 0; i < effects.size(); i++) {
			FishEffect sp = ((FishEffect) (effects.elementAt(i)));
			sp.shift(dx, dy);
		}
	}

	public final int getX() {
		int x = sprite.posX;
		switch (direction) {
		case ORIGIN:
			break;

		case LEFT:
			x = sprite.posX - sprite.getWidth();
			break;
		}
		return x;
	}

	/**
	 * When facing ORIGIN this returns the last bounds x, not the live sprite position.
	 */
	public final int getLeft() {
		int x = bounds[0];

		switch (direction) {
		case ORIGIN:
			break;

		case LEFT:
			x = sprite.posX - sprite.getWidth();
			break;
		}
		return x;
	}

	public final void dispose() {
		sprite = null;
	}

	public final void moveTo(int destX, int destY) {
		sprite.setPosition(destX, destY);
	}

	private final void updateEffects() {
		if (effects == null || effects.size() == 0)
			return;

		// The flags are recomputed only while effects exist; with no effects they keep their last
		// values.
		active = true;
		allReady = true;

		for (int i = 0; i < effects.size(); i++) {
			FishEffect sp = ((FishEffect) (effects.elementAt(i)));

			sp.update();

			if (state == Fish.STAND) {
				if (!sp.animating) {
					allReady = false;
				}

				if (!sp.visible) {
					active = false;
				}

			} else {
				// Outside STAND, each effect follows the fish, centred on the width of frame 0.
				sp.place(
						getX() + sprite.getFrameWidth(0, 0) / 2,
						sprite.posY, sprite.getWidth(), sprite.getHeight());
			}

			if (sp.finished == 1)
				effects.removeElementAt(i--);
		}
	}

	private final void updateMotion() {
		// Movement pauses while any effect in STAND is not yet animating.
		if (!allReady)
			return;

		switch (state) {

		case STAND:
			switch (direction) {

			case LEFT:
				scrollLeft();

				break;

			case ORIGIN:
				scrollRight();
				break;
			}

			break;
		case FALL:
			fall();
			break;

		case CHARGE:
			frameCount++;
			// shake up and down every third frame
			if (frameCount % 3 == 0) {
				if (frameCount % 2 == 0) {
					sprite.translate(step / 2 + (direction - 1)
							* step, -10);
				} else {
					sprite.translate(step / 2 + (direction - 1)
							* step, 10);
				}

				hitCount++;
			}
			break;
		case STATE_RELEASE:
			// Velocity starts at 7 and drops by 5 every 5 frames, so it turns negative and posY
			// climbs until it reaches targetY.
			if (sprite.posY < targetY) {
				velocity = adjustVelocity(velocity);
				sprite.translate(step / 2 + (direction - 1)
						* step, -velocity);
			}
			break;
		}
	}

	private final void fall() {
		velocity = adjustVelocity(velocity);

		sprite.translate(step / 2 + (direction - 1) * step,
				-velocity);

		// Once the sprite is more than two heights above y = 0, the velocity is forced to −5 so
		// that posY starts increasing.
		if (sprite.posY < -2 * sprite.getHeight()) {
			velocity = -5;
		}
	}

	private final int adjustVelocity(int v) {
		frameCount++;

		// Velocity falls by 5 on every interval-th frame. On the first fall from 30 with interval
		// 8, it reaches 0 at frame 48, where ready is set and the velocity resets to 5.
		if (frameCount % interval == 0) {
			v -= 5;

			if (!ready && v <= 0) {
				ready = true;
				v = 5;
			}
		}

		return v;
	}

	private final void scrollRight() {
		sprite.translate(step, 0);

		// Finishes as soon as the left edge lands within one step past a multiple of 240.
		if (getX() % 240 == 0
				|| getX() % 240 < step)

			finished = true;

		if (getX() + sprite.getWidth() / 2 > 720) {
			// Past the 720 map width, the sprite wraps to start half a width left of 0.
			sprite.posX = -sprite.getWidth() / 2;
		}
	}

	private final void scrollLeft() {
		sprite.translate(-step, 0);

		if (getX() % 240 == 0
				|| getX() % 240 < step)

			finished = true;

		if (sprite.posX < 0) {
			// The left wrap sends the sprite to the map's right end at x = 720.
			sprite.posX = 720;
		}
	}

	public final void toggleDirection() {
		stateChanged = true;

		if (direction == LEFT) {
			direction = ORIGIN;
		} else {
			direction = LEFT;
		}
	}

	public final void setState(byte state) {
		this.state = state;
		stateChanged = true;
	}

	private final void resetState(byte dest) {
		frameCount = 0;
		switch (dest) {

		case FALL:
			velocity = NORMAL_VELOCITY;
			break;

		case STATE_MAGIC:
			hit = false;
			velocity = 7;
			interval = 5;
			ready = true;
			break;

		case STATE_RELEASE:
		case STATE_RESET:
			hit = false;
			ready = false;
			velocity = NORMAL_VELOCITY;
			interval = NORMAL_INTERVAL;
			break;
		}

	}

	public final byte getType() {
		return 1;
	}

	public final void setBounds(int x, int y, int w, int h) {

		bounds[0] = x;
		bounds[1] = y;
		bounds[2] = w;
		bounds[3] = h;

	}

	/**
	 * Adds at most one effect per kind; the effect's resources and fields come from
	 * DataLoader.weapons[kind].
	 */
	public final void addEffect(int kind) {

		if (effects == null) {
			effects = new Vector();
		}

		for (int i = 0; i < effects.size(); i++) {
			final FishEffect sprite = ((FishEffect) (effects.elementAt(i)));
			if (sprite.kind == kind)
				return;
		}

		final SpecialSprite bd = DataLoader.weapons[kind];
		FishEffect hit = new FishEffect("/res/map/" + bd.spriteName
				+ ".sprite", bd.spriteName
				+ ".png", bd.type);
		hit.kind = (byte) kind;
		hit.mode = bd.kind;

		hit.layout = bd.mode;

		hit.attachTo(this);
		effects.addElement(hit);
	}

}
