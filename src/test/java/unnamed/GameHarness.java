package unnamed;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Runs the real GameMIDlet in MicroEmulator without a window (one per JVM: each test class gets a
 * JVM of its own) and presses the phone's keys.
 */
public final class GameHarness {
	/**
	 * Key codes the emulated device sends for the soft, fire and arrow keys.
	 */
	public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
	/**
	 * platformRequest stores its last URL here for tests to read.
	 */
	public static final String[] PLATFORM_REQUESTS = new String[1];
	private static final NoUiDisplayComponent SCREEN = new NoUiDisplayComponent();
	private static boolean started;

	private GameHarness() {
	}

	/** Brings the game to the title menu: the first time by starting it, then as its exits do. */
	public static void toTitle() throws Exception {
		// The MIDlet is started only once per JVM. After that the game's own way back to the title
		// is used.
		if (!started) {
			startToTitle();
		} else {
			GameCanvasMain.openTitle();
			waitForScreen(MainMenuScreen.getInstance());
		}
	}

	/** Starts the game, answers the sound question with no and waits for the title menu. */
	public static void startToTitle() throws Exception {
		started = true;
		// A display context with no window: frames go to SCREEN, which screen() reads.
		EmulatorContext context = new EmulatorContext() {
			private final InputMethod inputMethod = new J2SEInputMethod();
			private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			private final FontManager fontManager = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() {
				return SCREEN;
			}

			public InputMethod getDeviceInputMethod() {
				return this.inputMethod;
			}

			public DeviceDisplay getDeviceDisplay() {
				return this.deviceDisplay;
			}

			public FontManager getDeviceFontManager() {
				return this.fontManager;
			}

			public InputStream getResourceAsStream(String name) {
				return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
			}

			public boolean platformRequest(String url) {
				PLATFORM_REQUESTS[0] = url;
				// The request is only recorded; false is returned to the game.
				return false;
			}
		};
		Common common = new Common(context);
		// With "--rms memory" the game's records are not written to disk, so each JVM begins with
		// no saves.
		common.initParams(new ArrayList<String>(Arrays.asList("--usesystemclassloader", "--rms", "memory", "--device",
				"org/microemu/device/large/device.xml", "liangZG.MIDlet.GameMIDlet")),
				new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
				J2SEDevice.class);
		common.initMIDlet(true);
		waitFor(() -> GameCanvasMain.currentScreen instanceof LogoScreen);
		// The logo screen asks about sound first; SOFT_RIGHT answers no.
		tap(SOFT_RIGHT);
		waitForScreen(MainMenuScreen.getInstance());
	}

	/** Presses the keys that lead into a game screen and waits for it. */
	public static void enterGame(int... keys) throws Exception {
		taps(keys);
		waitFor(() -> GameCanvasMain.game != null && GameCanvasMain.currentScreen == GameCanvasMain.game);
	}

	/** A save as Game.save writes it, the intro seen. */
	public static byte[] save(int level, int money, int score) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Order and widths follow Game.save: a byte, a byte, an int, an int.
		out.writeByte(level);
		out.writeByte(31);
		out.writeInt(money);
		out.writeInt(score);
		return bytes.toByteArray();
	}

	/** From the title into a practice fight (start game > third choice). */
	public static FightManager toPractice() throws Exception {
		toTitle();
		// FIRE opens start game; DOWN twice then FIRE picks the third choice.
		taps(FIRE, DOWN, DOWN, FIRE);
		return waitForFight();
	}

	/** From the title through a new game's briefing and shop (shopKeys there) into the teaching level's fight. */
	public static FightManager toNewGameFight(int... shopKeys) throws Exception {
		toTitle();
		// FIRE, FIRE, SOFT_LEFT lead from the title into a new game.
		taps(FIRE, FIRE, SOFT_LEFT);
		waitForScreen(GameCanvasMain.game);
		tap(SOFT_RIGHT);
		taps(shopKeys);
		tap(SOFT_RIGHT);
		return waitForFight();
	}

	/** Waits for the fight and for its player to stand (state 0, or 7 without shells) after showing the shell. */
	private static FightManager waitForFight() throws Exception {
		// screenType 2 is the fight. The modulo accepts state 0 and state 7.
		waitFor(() -> GameCanvasMain.game.screenType == 2 && GameCanvasMain.currentScreen == GameCanvasMain.game
				&& intOf(GameCanvasMain.game.fight.player, "state") % 7 == 0);
		return GameCanvasMain.game.fight;
	}

	/** The fight's fish: RoleManager's three groups, which its loop moves and checks. */
	public static Vector[] fishGroups(FightManager fight) throws Exception {
		return new Vector[] { (Vector) field(fight.roleManager, "leftRoles"), (Vector) field(fight.roleManager, "centerRoles"),
				(Vector) field(fight.roleManager, "rightRoles") };
	}

	private static DisplayAccess access() {
		return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
	}

	/** Presses and releases a key, then waits two frames of the game loop. */
	public static void tap(int keyCode) throws Exception {
		DisplayAccess access = access();
		access.keyPressed(keyCode);
		access.keyReleased(keyCode);
		if (MIDletBridge.getCurrentMIDlet() == liangZG.MIDlet.GameMIDlet.midlet) { // unless the key ended it
			// flush queues on the current MIDlet's display, so it is skipped once the key has
			// ended the game.
			flush();
		}
		// The pause gives the game loop time for its frames.
		Thread.sleep(120);
	}

	/** Presses a key several times without waiting for frames in between (for keys handled at once). */
	public static void press(int keyCode, int times) throws Exception {
		for (int i = 0; i < times; i++) {
			access().keyPressed(keyCode);
			access().keyReleased(keyCode);
			// flush makes sure each press is handled before the next one is sent.
			flush();
		}
		Thread.sleep(120);
	}

	public static void taps(int... keyCodes) throws Exception {
		for (int i = 0; i < keyCodes.length; i++) {
			tap(keyCodes[i]);
		}
	}

	/** Holds a key down for the given time (the game reads held keys each frame). */
	public static void hold(int keyCode, long millis) throws Exception {
		access().keyPressed(keyCode);
		flush();
		Thread.sleep(millis);
		access().keyReleased(keyCode);
		flush();
		Thread.sleep(120);
	}

	public static void touch(int x, int y) throws Exception {
		access().pointerPressed(x, y);
		access().pointerReleased(x, y);
		flush();
		Thread.sleep(120);
	}

	/** What the phone does on a call: another screen is shown over the game, then the game again. */
	public static void interrupt() throws Exception {
		Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
		Object game = access().getCurrent();
		display.setCurrent(new Form("call"));
		// Two flushes let the game handle being hidden before it is shown again.
		flush();
		flush();
		display.setCurrent((javax.microedition.lcdui.Displayable) game);
		flush();
		Thread.sleep(120);
	}

	private static void flush() throws Exception {
		final CountDownLatch latch = new CountDownLatch(1);
		// callSerially runs only after the events queued before it, so the latch opens once they
		// are handled. A timeout after 5 seconds is ignored.
		Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(latch::countDown);
		latch.await(5, TimeUnit.SECONDS);
	}

	public static void waitFor(BooleanSupplier condition) throws Exception {
		// A condition not met within 20 seconds fails the test. The 150 ms sleep afterwards lets
		// the game settle on the new state.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
		Thread.sleep(150);
	}

	/** Waits until an int field of one of the game's objects has the value. */
	public static void waitForInt(Object owner, String name, int value) throws Exception {
		waitFor(() -> intOf(owner, name) == value);
	}

	/** Waits until the loading screen has handed over to the given screen. */
	public static void waitForScreen(Object screen) throws Exception {
		waitFor(() -> GameCanvasMain.currentScreen == screen);
	}

	/** The last frame the game drew. */
	public static BufferedImage screen() throws Exception {
		flush();
		return (BufferedImage) ((J2SEMutableImage) SCREEN.getDisplayImage()).getImage();
	}

	/** Reads a private field of one of the game's objects. */
	public static Object field(Object owner, String name) throws Exception {
		// Superclasses are searched too, so fields declared in a parent class are also found.
		Class type = owner.getClass();
		while (true) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
				if (type == null) {
					// Throws NoSuchFieldException only when no class up to Object declares the
					// field.
					throw e;
				}
			}
		}
	}

	public static int intField(Object owner, String name) throws Exception {
		// Reading through Number covers byte, short and int fields alike.
		return ((Number) field(owner, name)).intValue();
	}

	/** intField for the conditions of waitFor, which cannot throw checked exceptions. */
	public static int intOf(Object owner, String name) {
		try {
			return intField(owner, name);
		} catch (Exception e) {
			// Wrapped unchecked so it can be thrown from a BooleanSupplier.
			throw new IllegalStateException(e);
		}
	}
}
