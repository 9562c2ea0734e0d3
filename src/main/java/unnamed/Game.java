package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The game being played: its inventory, mission, screens (1 the UiManager, 2 the FightManager,
 * 3 the films) and its save in RecordStorage record 0.
 */
public final class Game implements Stage {
	/** -1 the teaching level of a new game, 0 practice, 1..30 the levels, 31 the ending. */
	public static int currentLevel;
	/** The highest level reached; -1 until read from the save. */
	public static int maxLevel = -1;
	public FightManager fight = null;
	public Inventory inventory = null;
	public MissionData missionData = null;
	public FilmScene film = null;
	private UiManager ui = null;
	public byte screenType;
	public byte nextScreenType;

	public static final void advanceLevel() {
		// maxLevel only ever grows.
		currentLevel++;
		if (currentLevel > maxLevel) {
			maxLevel = currentLevel;
		}
	}

	public final boolean initStep(int step) {
		switch (step) {
		case 0:
			this.inventory = new Inventory(this);
			this.missionData = new MissionData();
			this.ui = new UiManager(this);
			this.fight = new FightManager(this);
			this.film = new FilmScene(this);
			// The tables are static, so they are read only once even if the game is set up again.
			if (DataLoader.shops == null) {
				DataLoader.loadShops("/res/data/shop.txt");
				DataLoader.loadWeapons("/res/data/weapon.txt");
				DataLoader.loadFishes("/res/data/fish.txt");
				UiDrawer.loadImages();
			}
			return false;
		default:
			return true;
		}
	}

	public final Stage getScreen(byte type) {
		switch (type) {
		case 1:
			return this.ui;
		case 2:
			return this.fight;
		default:
			return null;
		}
	}

	/**
	 * Goes to a screen: 1 the UI in the state param (the world map may start a film), 2 the fight,
	 * 3 the film, after which the screen shown before comes back.
	 */
	public final void enterScreen(byte action, byte param) {
		switch (action) {
		case 1:
			this.ui.loadStep(-1);
			this.ui.setState(param);
			this.screenType = 1;
			if (param == 3) {
				this.film.update();
			}
			break;
		case 2:
			this.fight.loadStep(-1);
			this.screenType = 2;
			break;
		case 3:
			// Remembers the screen to come back to; reset keeps it instead of freeing it.
			this.nextScreenType = this.screenType;
			this.screenType = 3;
			break;
		}
	}

	/**
	 * 1 a new game from level 1, 2 the saved game, 3 the level chosen on the map, 4 a new game from
	 * the teaching level.
	 */
	public final void setStage(byte stage) {
		switch (stage) {
		case 1:
		case 4:
			// The teaching level begins at -1 but still counts level 1 as reached.
			currentLevel = stage == 1 ? 1 : -1;
			maxLevel = 1;
			this.film.release();
			this.inventory.reset();
			break;
		case 2:
			load();
			break;
		case 3:
			this.inventory.reset();
			break;
		}
		// Makes the mission be read again for the new level.
		this.missionData.loaded = false;
	}

	/**
	 * @return the row of mission.txt: 0 the teaching level, 1 practice, 2..31 the levels
	 */
	public final int getMissionIndex() {
		// Example: level -1 reads row 0 and level 5 reads row 6.
		return currentLevel + 1;
	}

	/**
	 * Saves the progress: the highest level reached, the films seen, the money and the score.
	 */
	public final void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// load reads in this same order: level byte, films, inventory. A byte is enough for
			// levels up to 31.
			out.writeByte(maxLevel);
			this.film.save(out);
			this.inventory.save(out);
			out.close();
			RecordStorage.saveData(bytes.toByteArray(), 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private final void load() {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(RecordStorage.loadData(0)));
			maxLevel = in.readByte();
			// A loaded game resumes at the highest level reached.
			currentLevel = maxLevel;
			this.film.load(in);
			this.inventory.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private final KeyHandler current() {
		switch (this.screenType) {
		case 1:
			return this.ui;
		case 2:
			return this.fight;
		default:
			// Any type other than 1 and 2 goes to the film.
			return this.film;
		}
	}

	public final int handleKey(byte key) {
		return current().handleKey(key);
	}

	public final boolean consumesKey(byte key) {
		return current().consumesKey(key);
	}

	public final void update() {
		current().update();
	}

	public final void paint(TextGraphics g) {
		current().paint(g);
	}

	public final boolean loadStep(int step) {
		return true;
	}

	/**
	 * Frees the screen that is no longer shown.
	 */
	public final void reset() {
		byte shown = this.screenType == 3 ? this.nextScreenType : this.screenType;
		if (shown != 1) {
			this.ui.release();
		}
		if (shown != 2) {
			this.fight.release();
		}
	}

	public final void release() {
		this.ui.release();
		this.fight.release();
	}
}
