/*
 * Runs the main menu as a singleton stage whose byte state picks what paint draws and how
 * handleKey routes input. loadStep loads the images, reads the saved progress once into
 * Game.maxLevel, applies any transition queued through setPendingAction and starts the menu music.
 * changeState clears the soft keys and playRequested, prepares what the new state needs and stores
 * it. Some key handlers set state 7 directly without that setup. While a message bubble is shown
 * it takes every key. reset nulls the images, so loadStep must run again before paint.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen implements Stage {
	private static final MainMenuScreen instance = new MainMenuScreen();

	/**
	 * Cursor on the top-level list, 0 to 6. Confirming it enters the state with the same number,
	 * so item order follows the state codes.
	 */
	private byte menuIndex = 0;
	/**
	 * 0代表开始游戏子菜单
	 * 1代表继续游戏
	 * 4代表开启音乐
	 * 7代表主菜单
	 * 8代表播放片头动画
	 */
	private byte state = 7;
	/**
	 * Queued by setPendingAction, then applied and cleared in load step 1 after the saved data is
	 * read.
	 */
	private byte pendingAction;
	private byte pendingOption;
	private boolean transitionPending = false;
	/**
	 * 存储当前菜单的选项是哪一项
	 */
	private byte selectedIndex;
	/**
	 * 为1时代表选关界面
	 */
	private byte subState = -1;
	/**
	 * Zero-based level cursor, 0 to 29; Game.currentLevel is kept one above it.
	 */
	private byte levelIndex;
	/**
	 * When true, paint draws the backdrop and title before the current state's content.
	 */
	private boolean showBackground = false;
	/**
	 * On the new-game message, handleConfirmKey starts a new game only when this is true.
	 */
	private boolean dirty = false;
	private Image backgroundImage = null;
	private Image titleImage = null;
	private Image menuWordsImage = null;
	private Image menuWordsSelectImage = null;
	private Image menuPointImage = null;
	private Image tipButtonImage = null;
	private Image buttonImage = null;
	private WorldMapScreen levelView = null;
	private String[] dialogTexts = null;
	private HelpScreen helpPanel = null;
	private String[] musicOptions;
	private LogoScreen confirmPanel = null;
	private AnimSprite titleSprite = null;
	private AnimSprite fishSprite = null;
	/**
	 * Soft-key images drawn by drawButtons. changeState clears both before the new state may turn
	 * them on.
	 */
	private boolean showLeftButton = false;
	private boolean showRightButton = false;
	private boolean showMessage;
	private String messageText = null;
	/**
	 * Cleared by every changeState and set just before a chosen level is launched.
	 */
	public static boolean playRequested = false;

	private MainMenuScreen() {
	}

	public static final MainMenuScreen getInstance() {
		return instance;
	}

	public final boolean loadStep(int stage) {
		switch (stage) {
			case 0: {
				Image back;
				back = ResourceLoader.loadImage("/res/map/back.png");
				// The backdrop is copied into a fresh 240 by 320 image, so anything beyond that
				// size is cut off.
				this.backgroundImage = Image.createImage(240, 320);
				Graphics graphics;
				graphics = this.backgroundImage.getGraphics();
				graphics.drawImage(back, 0, 0, Graphics.TOP | Graphics.LEFT);
				this.titleImage = ResourceLoader.loadImage(
						"/res/menu/title.png");
				this.menuWordsImage = ResourceLoader.loadImage(
						"/res/menu/menuWords.png");
				this.menuWordsSelectImage = ResourceLoader.loadImage(
						"/res/menu/menuWordsSelect.png");
				this.menuPointImage = ResourceLoader.loadImage(
						"/res/menu/menuPoint.png");
				this.buttonImage = Assets.loadImage("button.png");
				return false;
			}
			case 1:
				// Saved data is read before the queued transition runs, because that transition
				// may need Game.maxLevel; the level view, for one, copies it as its unlocked
				// count.
				this.loadSaveData();
				if (this.transitionPending) {
					this.changeState(this.pendingAction, this.pendingOption);
					this.transitionPending = false;
				}
				return false;
			case 2: {
				SoundSettings.playMusic("menu");
				return false;
			}
			default:
				// Steps past 2 report that loading is finished.
				return true;
		}
	}

	private final void enterState(byte newState) {
		this.changeState(newState, (byte) -1);
	}

	public final void setPendingAction(byte action, byte option) {
		this.pendingAction = action;
		this.pendingOption = option;
		this.transitionPending = true;
	}

	private final void changeState(byte newState, byte option) {
		// Every transition starts with no soft keys and no pending play request, and the branches
		// below turn on what they need.
		playRequested = false;
		this.showLeftButton = false;
		this.showRightButton = false;
		switch (newState) {
			case -1:
				// State -1 shows a four-line dialog whose keys 17 and 18 switch music on or off in
				// handleKey. Music stays off until then.
				SoundSettings.setMusicOn(false);
				this.showBackground = false;
				this.dialogTexts = new String[] { "\u662F\u5426\u5F00\u542F\u97F3\u4E50",
						"\uFF08\u5EFA\u8BAE\u5173\u95ED\u97F3\u4E50\uFF0C\u4F7F\u6E38\u620F\u66F4\u6D41\u7545\uFF01\uFF09",
						"\u662F", "\u5426" };
				break;
			case 2:
			case 9:
				// One confirmPanel serves states 2 and 9, and its own state is set to 3 or 4
				// before the dialog is loaded.
				if (this.confirmPanel == null) {
					this.confirmPanel = new LogoScreen();
				}

				switch (newState) {
					case 2:
						this.confirmPanel.state = 3;
						break;
					case 9:
						this.confirmPanel.state = 4;
						break;
				}

				this.showBackground = false;
				this.confirmPanel.loadExitDialog();
				break;
			case 3:
			case 5:
				// The tip button is loaded first because the help panel's height depends on it:
				// 295 minus half the image height.
				if (this.tipButtonImage == null) {
					this.tipButtonImage = ResourceLoader.loadImage(
							"/res/ui/tipButton.png");
				}

				if (this.helpPanel == null) {
					this.helpPanel = new HelpScreen();
					this.helpPanel.loadHelp("/res/menu/menuHelp.txt");
					this.helpPanel.setBounds(10, 10, 220, 295
							- this.tipButtonImage.getHeight() / 2);
				}

				// States 3 and 5 share the help panel, which is told which of the two was picked.
				this.helpPanel.handleCommand(newState);
				this.showBackground = false;
				break;
			case 6:
				// State 6 only sets the text, and showBackground keeps its previous value.
				this.messageText = "\u662F\u5426\u786E\u5B9A\u79BB\u5F00\u6E38\u620F\uFF1F";
				break;
			// Remaining states share the backdrop and menu music, then set up their own fields.
			default:
				this.showBackground = true;
				if (!SoundSettings.playMusic("menu")) {
					SoundSettings.stopMusic();
				}

				switch (newState) {
					case 0:
						this.showLeftButton = true;
						this.showRightButton = true;
						this.enterSubState(option);
						break;
					case 1:
						// Continuing needs a save in record 0. Without one, a message is shown and
						// the state still becomes 1. There, keys 17, 18 and 19 all dismiss the
						// message and return to state 7.
						if (RecordStorage.loadData(0) == null) {
							this.messageText = "\u6CA1\u6709\u5B58\u50A8\uFF0C\u6682\u65F6\u65E0\u6CD5\u7EE7\u7EED!";
							this.showMessage = true;
						} else {
							GameCanvasMain.continueGame();
						}
						break;
					case 4:
						this.showLeftButton = true;
						this.showRightButton = true;
						if (this.musicOptions == null) {
							this.musicOptions = new String[] { "\u97F3\u4E50\u5F00",
									"\u97F3\u4E50\u5173" };
						}

						// The toggle cursor starts on the option matching the current setting: 0
						// when music is on, 1 when it is off.
						this.selectedIndex = 1;
						if (SoundSettings.isMusicOn()) {
							this.selectedIndex = 0;
						}
						break;
					case 8:
						// Input stays disabled until update has played the intro sprites to their
						// end.
						GameCanvasMain.setInputEnabled(false);

						this.createSprites();
				}
		}

		this.state = newState;
	}

	/**
	 * Both intro sprites are centred on the 240 by 320 screen. The title sprite reuses titleImage,
	 * so load step 0 must have run first.
	 */
	private final void createSprites() {
		this.titleSprite = new AnimSprite(ResourceLoader.loadBytes(
				"/res/menu/title.sprite", false), this.titleImage);
		this.titleSprite.setPosition(240 / 2, 320 / 2);
		this.fishSprite = new AnimSprite(ResourceLoader.loadBytes(
				"/res/menu/fishAction.sprite", false),
				ResourceLoader.loadImage("/res/menu/fishAction.png"));
		this.fishSprite.setPosition(240 / 2, 320 / 2);
	}

	/**
	 * Sub-state 0 raises a confirmation message. Sub-state 1 sets Game.currentLevel from the
	 * cursor, builds a new level view registered with ResourceLoader and hands it Game.maxLevel as
	 * the unlocked count. Any other value, such as -1, only resets the cursor and clears the
	 * sub-state.
	 */
	private final void enterSubState(byte sub) {
		this.selectedIndex = 0;
		switch (sub) {
			case 0:
				this.messageText = "\u65B0\u6E38\u620F\u4F1A\u5220\u9664\u4EE5\u524D\u7684\u6E38\u620F\u8FDB\u5EA6\uFF0C\u662F\u5426\u7EE7\u7EED\uFF1F";
				this.showMessage = true;
				this.dirty = false;
				break;
			case 1:
				Game.currentLevel = this.levelIndex + 1;
				this.levelView = new WorldMapScreen(null);
				ResourceLoader.register(this.levelView);
				this.levelView.unlockedCount = Game.maxLevel;
		}

		this.subState = sub;
	}

	/**
	 * Runs only while Game.maxLevel is -1, which means not yet read. With no record, maxLevel
	 * becomes 1; otherwise it is the first byte of record 0.
	 */
	private final void loadSaveData() {
		if (Game.maxLevel != -1) {
			return;
		}

		byte[] data;
		data = RecordStorage.loadData(0);
		ByteArrayInputStream stream;
		DataInputStream dataIn;
		if (data == null) {
			Game.maxLevel = 1;
		} else {
			stream = new ByteArrayInputStream(data);
			dataIn = new DataInputStream(stream);

			try {
				try {
					Game.maxLevel = dataIn.readByte();
					dataIn.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			} finally {
				try {
					dataIn.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}

			}
		}
	}

	/**
	 * Only state 0 with the level view open and intro state 8 change anything per frame.
	 */
	public final void update() {
		switch (this.state) {
			case 0:
				switch (this.subState) {
					case 1:
						this.levelView.update();
				}
				return;
			case 8:
				// Each sprite steps until its last frame. The menu is entered once the fish sprite
				// ends, even if the title sprite still has frames left.
				if (this.titleSprite.frameIndex < this.titleSprite.getFrameCount()
						- 1) {
					this.titleSprite.nextFrame();
				}

				if (this.fishSprite.frameIndex < this.fishSprite.getFrameCount() - 1) {
					this.fishSprite.nextFrame();
					return;
				}

				this.enterState((byte) 7);
				GameCanvasMain.setInputEnabled(true);
		}

	}

	public final void paint(TextGraphics tg) {
		tg.setColor(16777215);
		if (this.showBackground) {
			tg.clipRect(0, 0, 240, 320);
			tg.drawImage(this.backgroundImage, 0, 0, 0);
			// Shift binds more loosely than minus, so this is (240 - width) / 2; for example, a
			// width of 200 gives x 20.
			tg.drawImage(this.titleImage, 240 - this.titleImage.getWidth() >> 1,
					40, 0);
		}

		switch (this.state) {
			case -1:
				this.drawDialog(tg);
				break;
			case 0:
				switch (this.subState) {
					case 1:
						this.drawLevel(tg);
						break;
					default:
						// The sub-menu draws word frames 6 to 8, three items, which the remapping
						// leaves unchanged.
						this
							  .drawMenuItems(tg, 6, 8, this.selectedIndex);
				}
				break;
			case 2:
				this.confirmPanel.drawMoreGamesDialog(tg);
				break;
			case 3:
			case 5:
				UiDrawer.drawFrame(tg, 0, 0, 240, 320);
				tg.setColor(0);
				this.helpPanel.paint(tg);
				tg.drawSprite(this.tipButtonImage, 230, 310,
						tipButtonImage.getWidth(), tipButtonImage.getHeight() >> 1, 1, Graphics.BOTTOM | Graphics.RIGHT);
				break;
			case 4: {
				// The label is the option text's width plus a margin on each side, centred
				// horizontally at y 160.
				int labelWidth = tg.getFont().stringWidth(this.musicOptions[this.selectedIndex]) + 2
						* FontSize.margin;
				UiDrawer.drawLabel(tg, this.musicOptions[this.selectedIndex],
						240 - labelWidth >> 1, 160, labelWidth, 2
								* FontSize.lineHeight, Assets.textColor);
				break;
			}
			case 6:
				UiDrawer.drawTitleScreen(tg, this.messageText);
				break;
			case 8:
				this.titleSprite.draw(tg);
				this.fishSprite.draw(tg);
				break;
			case 9:
				this.confirmPanel.drawExitDialog(tg);
				break;
			default:
				// States without a view of their own, such as 7, draw the seven top-level items.
				this.drawMenuItems(tg, 0, 6, this.menuIndex);
		}

		if (this.showMessage) {
			// The bubble sits 10 pixels below the title, which starts at y 40.
			UiDrawer.drawTextBubble(tg, this.messageText, 60,
					40 + this.titleImage.getHeight() + 10, 120, Assets.textColor);
		}

		this.drawButtons(tg);
	}

	private final void drawMenuItems(TextGraphics tg, int from, int to, int selected) {
		int x;
		// Items are centred; each row is a tenth of the word image's height plus a 5-pixel gap.
		x = 240 - this.menuWordsImage.getWidth() >> 1;

		int y;
		int frame;
		for (int index = 0; index <= to - from; index++) {
			frame = index + from;
			// Lists longer than five items use frame 9 in place of frame 2 and shift later frames
			// back by one, so for items 0 to 6 the frames drawn are 0, 1, 9, 2, 3, 4 and 5.
			if (frame >= 2 && to - from > 4) {
				if (frame == 2) {
					frame = 9;
				} else {
					frame = index + from - 1;
				}
			}

			tg.drawSprite(this.menuWordsImage, x
					, 40 + this.titleImage.getHeight() + 10
					+ index
							* (this.menuWordsImage.getHeight() / 10 + 5),
					this.menuWordsImage.getWidth(), this.menuWordsImage.getHeight() / 10, frame,
					0);
		}

		y = 40 + this.titleImage.getHeight() + 10 + selected
				* (this.menuWordsImage.getHeight() / 10 + 5);
		// The pointer is right-anchored 10 pixels left of the list and centred vertically on the
		// selected row.
		tg.drawImage(this.menuPointImage, x - 10 , y + (this.menuWordsImage
				.getHeight() / 10 - this.menuPointImage.getHeight()) / 2,
				Graphics.TOP | Graphics.RIGHT);
		// The highlight repeats the same remapping so it lies over the same word, drawn from the
		// select image.
		frame = selected + from;
		if (frame >= 2 && to - from > 4) {
			if (frame == 2) {
				frame = 9;
			} else {
				--frame;
			}
		}

		tg.drawSprite(this.menuWordsSelectImage, x
				, y, this.menuWordsImage.getWidth(),
				this.menuWordsImage.getHeight() / 10, frame, 0);
	}

	private final void drawDialog(TextGraphics tg) {
		tg.setColor(12632256);
		int baseY;
		// Centres three lines vertically as (320 - 3 * lineHeight) / 2, since the shift applies
		// after the subtraction.
		baseY = 320 - 3 * FontSize.lineHeight >> 1;
		tg.drawText(this.dialogTexts[0], 240
				- tg.getFont()
						.stringWidth(this.dialogTexts[0]) >> 1, baseY,
				0);
		int textX = 10;
		// If the second line is narrower than the 220-pixel text width, x becomes half the spare
		// space; for example, a width of 100 gives x 60. Otherwise it starts at x 10.
		if (tg.getFont().stringWidth(this.dialogTexts[1]) < 240 - 2 * 10) {
			textX = 240 - 2 * 10 - tg.getFont().stringWidth(this.dialogTexts[1]) >> 1;
		}

		tg.drawText(this.dialogTexts[1], textX
				, baseY + FontSize.lineHeight, 240 - 2 * 10, -1);
		// The last two texts sit in the bottom-left and bottom-right corners, 5 pixels in.
		tg.drawText(this.dialogTexts[2], 5, 315, Graphics.BOTTOM | Graphics.LEFT);
		tg.drawText(this.dialogTexts[3], 240 - 5, 315, Graphics.BOTTOM | Graphics.RIGHT);
	}

	private final void drawLevel(TextGraphics tg) {
		this.levelView.paint(tg);
	}

	/**
	 * Frames 2 and 3 of a six-frame strip are drawn in the bottom-left and bottom-right corners.
	 */
	private final void drawButtons(TextGraphics tg) {
		if (this.showLeftButton) {
			tg.drawSprite(this.buttonImage, 0,
					320, this.buttonImage.getWidth(),
					this.buttonImage.getHeight() / 6, 2, Graphics.BOTTOM | Graphics.LEFT);
		}

		if (this.showRightButton) {
			tg.drawSprite(this.buttonImage, 240,
					320, this.buttonImage.getWidth(),
					this.buttonImage.getHeight() / 6, 3, Graphics.BOTTOM | Graphics.RIGHT);
		}

	}

	public final void release() {
	}

	public final int handleKey(byte key) {
		// An open message takes every key and this returns -1; once a state handler runs, it
		// returns -2.
		if (this.showMessage) {
			this.handleConfirmKey(key);
			return -1;
		} else {
			switch (this.state) {
				// Only keys 17 and 18 are taken here, and neither changes the state itself.
				case -1:
					switch (key) {
						case 17:
							SoundSettings.setMusicOn(true);
							SoundSettings.stopMusic();
							break;
						case 18:
							SoundSettings.setMusicOn(false);
							break;
						default:
							return -1;
					}
					break;
				case 0:
					this.handleOptionKey(key);
					break;
				case 1:
					this.handleBackKey(key);
					break;
				case 2:
					// Key 18 returns straight to the menu; any other key falls through to the
					// confirm-panel handler shared with state 9.
					if (key == 18) {
						this.showBackground = true;
						this.state = 7;
						return -1;
					}
				case 9:
					this.confirmPanel.handleKey(key);
					break;
				case 3:
				case 5:
					if (key == 18) {
						this.enterState((byte) 7);
						this.helpPanel.update();
					} else {
						this.helpPanel.handleKey(key);
					}
					break;
				case 4:
					this.handleToggleKey(key);
					break;
				case 6:
					switch (key) {
						case 17:
							// Confirming opens the state 9 dialog, while cancelling sets state 7
							// directly without changeState.
							this.enterState((byte) 9);
							break;
						case 18:
							this.state = 7;
							break;
					}
					break;
				default:
					this.handleMenuKey(key);
			}

			return -2;
		}
	}

	private final void handleConfirmKey(byte key) {
		switch (key) {
			case 17:
			case 19:
				// In state 0 with sub-state 0, keys 17 and 19 go to the tutorial and leave the
				// message open. In every other case they fall through and act like key 18.
				switch (this.state) {
					case 0:
						switch (this.subState) {
							case 0:
								GameCanvasMain.enterTutorial();
								return;
						}
				}
			case 18:
				switch (this.state) {
					case 0:
						// In state 0 a new game starts only if dirty is set, and state 1 returns
						// to the menu. In every state the message then closes.
						if (this.dirty) {
							GameCanvasMain.startNewGame();
						}
						break;
					case 1:
						this.enterState((byte) 7);
				}

				this.showMessage = false;
			default:
		}
	}

	/**
	 * Confirm keys enter the state numbered by the cursor; other keys move it through 0 to 6 with
	 * wraparound. handleKey ignores the returned value.
	 */
	private final int handleMenuKey(byte key) {
		switch (key) {
			case 17:
			case 19:
				this.enterState(this.menuIndex);
				break;
			default:
				this.menuIndex = this.wrapIndex(key, this.menuIndex, (byte) 6);
		}

		return -2;
	}

	private final void handleOptionKey(byte key) {
		switch (this.subState) {
			case 1:
				this.handleLevelKey(key);
				break;
			default:
				switch (key) {
					case 17:
					case 19:
						switch (this.selectedIndex) {
							case 0:
							case 1:
								// Items 0 and 1 re-enter state 0 with that item as the sub-state,
								// which either raises the message or opens the level view.
								this.changeState(this.state, this.selectedIndex);
								break;
							case 2:
								// Item 2 sets Game.currentLevel to 0 before entering a fight.
								Game.currentLevel = 0;
								GameCanvasMain.enterFight();
						}
						break;
					case 18:
						this.selectedIndex = 0;
						this.enterState((byte) 7);
						// Set after enterState, because changeState does not touch subState when
						// entering state 7.
						this.subState = -1;
						break;
					default:
						this.selectedIndex =
								this.wrapIndex(key, this.selectedIndex, (byte) 2);
				}
		}

	}

	private final void handleLevelKey(byte key) {
		switch (key) {
			case 17:
			case 19:
				// A level is playable only up to the saved maximum; for example, with maxLevel 3,
				// choosing level 4 shows a message instead.
				if (Game.currentLevel <= Game.maxLevel) {
					playRequested = true;
					GameCanvasMain.playChosenLevel();
				} else {
					this.showMessage = true;
					this.messageText = "\u9700\u8981\u5728\u6B63\u5E38\u6E38\u620F\u901A\u8FC7\u76F8\u5E94\u7684\u5173\u5361\u624D\u53EF\u5F00\u542F\uFF01";
				}
				break;
			case 18:
				this.levelIndex = 0;
				// Re-enters state 0 with option -1, which returns to the sub-menu list with
				// subState -1.
				this.changeState(this.state, (byte) -1);
				break;
			default:
				this.levelView.cursorMoved = true;
				// The cursor wraps over 30 levels, 0 to 29; stepping back from 0 gives 29, which
				// is level 30.
				this.levelIndex = this.wrapIndex(key,
						this.levelIndex, (byte) (6 * 5 - 1));
				Game.currentLevel = this.levelIndex + 1;
		}

	}

	private final void handleBackKey(byte key) {
		switch (key) {
			case 18:
				this.state = 7;
		}

	}

	/**
	 * Keys 13 and 15 step back and keys 14 and 16 step forward, wrapping within 0 to max
	 * inclusive; other keys leave the index unchanged. For example, with max 6, stepping forward
	 * from 6 gives 0.
	 */
	private final byte wrapIndex(byte key, byte index, byte max) {
		switch (key) {
			case 13:
			case 15:
				--index;
				if (index < 0) {
					index = max;
				}
				break;
			case 14:
			case 16:
				++index;
				if (index > max) {
					index = 0;
				}
		}

		return index;
	}

	private final void handleToggleKey(byte key) {
		switch (key) {
			case 17:
			case 19:
				// The shown option and the music flag flip together. Music is paused before it is
				// switched off and resumed after it is switched on.
				++this.selectedIndex;
				this.selectedIndex = (byte) (this.selectedIndex % 2);
				if (SoundSettings.isMusicOn()) {
					SoundSettings.pauseMusic();
				}

				SoundSettings.setMusicOn(!SoundSettings.isMusicOn());
				if (SoundSettings.isMusicOn()) {
					SoundSettings.resumeMusic();
				}
				break;
			case 18:
				this.state = 7;
				this.showLeftButton = false;
				this.showRightButton = false;
		}

	}

	public final boolean consumesKey(byte key) {
		return false;
	}

	/**
	 * Returns to the top menu and drops the menu images, sprites and level view. buttonImage,
	 * tipButtonImage and both panels are kept.
	 */
	public final void reset() {
		this.state = 7;
		this.menuIndex = 0;
		this.dialogTexts = null;
		this.titleImage = null;
		this.menuWordsImage = null;
		this.menuPointImage = null;
		this.backgroundImage = null;
		this.menuWordsSelectImage = null;
		this.fishSprite = null;
		this.titleSprite = null;
		if (this.levelView != null) {
			this.levelView.release();
		}

		this.levelView = null;
		this.dirty = false;
		this.showMessage = false;
	}
}
