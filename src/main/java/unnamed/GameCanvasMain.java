/*
 * Runs the game as a full-screen canvas singleton. A thread started by handleState(2) repeats
 * update, key polling and paint at most once every 50 ms, and sends each to the overlay bridge and
 * then to the current Stage. Screen changes take two phases: setScreen parks the target in
 * nextScreen, shows the loading screen and records the type, and switchScreen later makes the
 * target current. Being hidden pauses updates, input and music until key 17 arrives. exitGame ends
 * the loop, after which the static references are cleared.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import liangZG.MIDlet.GameMIDlet;

public final class GameCanvasMain extends GameCanvas implements Runnable,
		GameObject {


	private static final GameCanvasMain instance = new GameCanvasMain();


	private static boolean updateEnabled = true;
	private boolean drawEnabled = true;

	private static boolean inputEnabled = true;

	private TextGraphics screenGraphics = null;

	private static byte screenType;

	public static Stage currentScreen = null;

	public static Stage nextScreen = null;

	public static Stage previousScreen = null;

	public static Game game = null;

	private static Stage loadingScreen = LoadingScreen.getInstance();

	/**
	 * Created by handleState(0) and used without a null check by update, paint and both key paths,
	 * so state 0 must run before the loop starts.
	 */
	private GameBridge overlay = null;

	public static byte switchState;

	/**
	 * Volatile because exitGame writes it from outside the loop thread; a value of 1 makes run
	 * stop after the current pass.
	 */
	private static volatile byte loopState;

	private static boolean paused;

	private GameCanvasMain() {
		super(false);
		setFullScreenMode(true);
		this.screenGraphics = new TextGraphics(getGraphics());

	}

	public static final GameCanvasMain getInstance() {
		return instance;
	}

	/**
	 * Returns false for states 0 and 1 and true for any other state.
	 */
	public final boolean handleState(int state) {
		switch (state) {
		case 2:

			this.startGameThread();

			return true;

		case 0:

			initGame();

			this.overlay = new GameBridge();

			return false;
		case 1:
			currentScreen = new LogoScreen();
			currentScreen.loadStep(0);

			return false;

		}

		return true;
	}


	/**
	 * Uses the same arguments as openIntro.
	 */
	public static final void openTitle() {
		setScreen((byte) 0, (byte) 7, (byte) -1);
	}

	/**
	 * Does nothing once a game exists; otherwise calls initStep with 0, 1, 2 and so on until one
	 * call returns true.
	 */
	private static final void initGame() {
		if (game != null)
			return;

		game = new Game();

		// run the initialisation steps until the manager reports completion
		for (int step = 0; !game.initStep(step); ++step)
			;
	}

	private Thread gameThread = null;
	public static boolean running = false;

	private final void startGameThread() {
		if (this.gameThread == null) {
			this.gameThread = new Thread(this);
			running = true;
			this.gameThread.start();
		}

	}

	public final void run() {

		while (running) {
			long frameStart = System.currentTimeMillis();

			switch (loopState) {
			case 0:
				this.updateAndRender();
				this.flushGraphics();
				break;
			case 1:

				running = false;

			}
			// A pass that takes 30 ms sleeps for 20 ms, and one that takes 50 ms or more does not
			// sleep, which caps the loop at about 20 passes a second.
			long elapsed;
			if ((elapsed = System.currentTimeMillis() - frameStart) < 50)
				try {
					Thread.sleep(50 - elapsed);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		}
		release();
	}

	private final void updateAndRender() {
		// While paused, state is frozen, but painting goes on so the pause message shows.
		if (!paused) {
			this.update();
			this.pollKeys();
		}

		this.paint(this.screenGraphics);
	}

	public final void keyPressed(int keyCode) {
		byte key = this.mapKeyCode(keyCode);
		// While paused, every key except 17 is dropped; 17 resumes the game and the music.
		if (paused) {
			if (key == 17) {
				resumeGame();
				SoundSettings.resumeMusic();
			}
			return;
		}

		if (!inputEnabled)
			return;

		// The overlay sees each key before the current screen, and neither can stop the other from
		// getting it.
		this.overlay.handleKey(key);

		if (currentScreen != null)
			currentScreen.handleKey(key);
	}

	public final void pollKeys() {

		if (!inputEnabled) {
			return;
		}

		// Held-key state is polled once a frame, after update, and passed to the overlay and the
		// screen; their results are ignored.
		byte key = KeyMapper.fromKeyStates(getKeyStates());
		this.overlay.consumesKey(key);
		if (currentScreen != null) {
			currentScreen.consumesKey(key);
		}

	}

	public final void update() {
		if (!updateEnabled || paused) {
			return;
		}

		this.overlay.update();
		if (currentScreen != null) {
			currentScreen.update();
		}

	}

	public final void paint(TextGraphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, 240, 320);

		graphics.setFont(FontSize.font);
		if (paused) {
			graphics.setColor(12632256);
			String message = "游戏暂停中...";
			// The shift applies after the subtraction, so a 100 px message starts at x 70.
			graphics.drawText(message,
					240 - graphics.getFont().stringWidth(message) >> 1, 160, 0);
			graphics.drawText("继续", 5, 320 - 5, Graphics.BOTTOM | Graphics.LEFT);
			return;
		}

		if (!drawEnabled) {
			return;
		}

		if (currentScreen != null) {
			currentScreen.paint(graphics);
		}

		this.overlay.paint(graphics);
	}

	public final void release() {
		loadingScreen = null;
		currentScreen = null;
		previousScreen = null;
		nextScreen = null;
		game = null;
	}

	private final byte mapKeyCode(int keyCode) {

		byte key;
		// A direct key-code mapping wins; 0 means there is none, and the key code's game action is
		// mapped instead.
		if ((key = KeyMapper.fromKeyCode(keyCode)) != 0) {
			return key;
		}

		return KeyMapper.fromGameAction(this.getGameAction(keyCode));

	}

	public static final void switchScreen() {

		System.out.println("start switchScreen!");

		// Types 0 and 3 make the menu held in nextScreen current. Any other type makes the Game
		// stage current, which setScreen has already sent to the chosen screen through
		// enterScreen.
		switch (screenType) {

		case 0:

			currentScreen = nextScreen;

			break;
		case 3:

			currentScreen = nextScreen;

			break;
		default:
			currentScreen = game;
		}

		nextScreen = null;
		System.out.println("end switchScreen");
	}

	public static final void setScreen(byte type, byte action, byte param) {

		MainMenuScreen menu;

		previousScreen = currentScreen;
		switchState = 0;

		switch (type) {
		// Type 0 falls through to type 3, so both open the main menu with the given action; only
		// type 0 sets switchState to 1.
		case 0:
			switchState = 1;

		case 3:

			(menu = MainMenuScreen.getInstance()).setPendingAction(action, param);

			nextScreen = menu;

			break;
		default:
			if (!SoundSettings.isPlaying("BGM")) {

				SoundSettings.playMusic("BGM");
			}

			// Unlike initGame, a Game created here runs only initStep(0).
			if (game == null) {
				game = new Game();

				game.initStep(0);
			}

			// For example, enterFight passes type 2, so nextScreen becomes game.getScreen(2) and
			// the game enters action 2 with param -1.
			switch (type) {
			case 1:
				nextScreen = game.getScreen((byte) 1);

				break;
			case 2:
				nextScreen = game.getScreen((byte) 2);
				break;

			}

			game.enterScreen(action, param);
		}

		// the loading screen is shown until switchScreen() is called
		currentScreen = loadingScreen;
		// screenType decides which stage switchScreen installs and whether resumeGame restarts the
		// fight timers.
		screenType = type;
	}

	public static final void setInputEnabled(boolean enabled) {
		inputEnabled = enabled;
	}

	/**
	 * Makes sure the game is fully initialised, sets its stage number and then opens the world map
	 * with type 1, action 1 and param 3.
	 */
	private static final void startGame(byte stage) {

		initGame();

		game.setStage(stage);

		openWorldMap();
	}

	public static final void startNewGame() {
		startGame((byte) 1);
	}

	public static final void continueGame() {
		startGame((byte) 2);
	}

	public static final void enterFight() {

		setScreen((byte) 2, (byte) 2, (byte) -1);

		System.out.println("-----------跳转 fightManager ---------------------");
	}

	public static final void openBriefing() {
		setScreen((byte) 1, (byte) 1, (byte) 1);
	}

	public static final void playChosenLevel() {
		initGame();

		game.setStage((byte) 3);

		openBriefing();
	}

	public static final void enterTutorial() {

		initGame();

		game.setStage((byte) 4);

		openBriefing();

		System.out.println("------teach game------------");
	}

	public static final void openWorldMap() {
		setScreen((byte) 1, (byte) 1, (byte) 3);
	}

	public static final void openIntro() {
		setScreen((byte) 0, (byte) 7, (byte) -1);
	}

	public static final void openLoadingScreen() {
		setScreen((byte) 0, (byte) 0, (byte) 1);
	}


	/**
	 * Called by the platform when the canvas leaves the display; the pause blocks update, key
	 * polling and touch input until key 17 arrives.
	 */
	public final void hideNotify() {

		paused = true;

		SoundSettings.pauseMusic();

	}

	public final void pointerPressed(int x, int y) {

		if (paused)
			return;

		if (!inputEnabled) {
			return;
		}

		// Only taps in the two bottom corners do anything, and they reach the current screen but
		// not the overlay.
		if (currentScreen != null) {

			System.out.println("x : " + x + " y : " + y);

			// bottom corners act as the left and right soft keys
			if (x < 50 && y > 270) {

				currentScreen.handleKey((byte) 17);

				return;
			} else if (x > 190 && y > 270) {

				currentScreen.handleKey((byte) 18);
			}

		}

	}

	public final void showNotify() {

	}

	/**
	 * Only screen type 2, the fight opened by enterFight, has timers to restart, and they are read
	 * from game.fight.
	 */
	private final void resumeGame() {
		paused = false;

		switch (screenType) {
		case 2:

			game.fight.playTimer.resume();
			// the wait for the last fish (out of shells) goes on from where it stopped too
			if (game.fight.waiting) {
				game.fight.waitTimer.resume();
			}

			break;

		}
	}

	public static final void exitGame() {

		// The loop thread sees this value on its next pass, stops and clears the static
		// references, and the MIDlet is then asked to destroy itself.
		loopState = 1;
		GameMIDlet.midlet.destroyApp(false);
	}

}
