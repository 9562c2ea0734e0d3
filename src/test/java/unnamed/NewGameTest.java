/*
 * Plays a new game from the title through the teaching level and the intro film to the map of
 * level 1. It also checks that continue restores a saved level, money and score. The tests read
 * the game's UI state through getScreen((byte) 1), where they expect 1 for the briefing, 2 for the
 * shop and 3 for the map. playFilm starts a film with the right soft key and advances it one line
 * per FIRE.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class NewGameTest {
	private static Game game() {
		return GameCanvasMain.game;
	}

	private static int uiState() {
		return ((UiManager) game().getScreen((byte) 1)).state;
	}

	/**
	 * Waits until the player reports playing before the FIRE presses, so none of them is lost
	 * before the film starts; lines is the number of lines to pass.
	 */
	private static void playFilm(SpecialActionPlayer player, int lines) throws Exception {
		GameHarness.tap(GameHarness.SOFT_RIGHT);
		GameHarness.waitFor(() -> player.playing);
		for (int i = 0; i < lines; i++) {
			GameHarness.tap(GameHarness.FIRE);
		}
	}

	@Test
	public void newGameRunsThroughTheTeachingLevelAndTheIntroOnceToTheMapOfLevel1() throws Exception {
		GameHarness.toTitle();
		MainMenuScreen menu = MainMenuScreen.getInstance();
		// FIRE opens the start menu and FIRE again picks a new game, which first asks for
		// confirmation.
		GameHarness.taps(GameHarness.FIRE, GameHarness.FIRE);
		assertEquals("新游戏会删除以前的游戏进度，是否继续？", GameHarness.field(menu, "messageText"));
		// Declining with the right soft key closes the question and stays on the title menu.
		GameHarness.tap(GameHarness.SOFT_RIGHT);
		assertFalse((Boolean) GameHarness.field(menu, "showMessage"));
		assertSame(menu, GameCanvasMain.currentScreen);
		// FIRE asks again and the left soft key accepts. The teaching level is level -1 with 150
		// money and a prize of 30.
		GameHarness.enterGame(GameHarness.FIRE, GameHarness.SOFT_LEFT);
		assertEquals(-1, Game.currentLevel);
		assertEquals(150, game().inventory.getMoney());
		assertEquals(1, uiState());
		assertEquals(30, game().missionData.prize);
		GameHarness.tap(GameHarness.SOFT_RIGHT);
		assertEquals(2, uiState());
		GameHarness.enterGame(GameHarness.SOFT_RIGHT);
		assertEquals(2, game().screenType);
		// the target caught as RoleManager.updateRoles does: catching it by key play is not deterministic
		game().inventory.addItem(1, 1, 1);
		game().fight.hudManager.hud.targetCaught();
		// The right soft key on the results moves to level 1 and saves it, so the first byte of
		// slot 0 is 1.
		GameHarness.enterGame(GameHarness.SOFT_RIGHT);
		assertEquals(1, Game.currentLevel);
		assertEquals(1, RecordStorage.loadData(0)[0]);
		// Phase 1 with the continue button is the intro; the ending film uses phase 2.
		FilmScene film = game().film;
		assertEquals(3, game().screenType);
		assertEquals(1, GameHarness.intField(film, "phase"));
		assertEquals("继续", GameHarness.field(film, "buttonText"));
		SpecialActionPlayer player = (SpecialActionPlayer) GameHarness.field(film, "filmPlayer");
		// After seven lines the dialog shows the asserted line, and six more end the film, which
		// returns to screenType 1 on the map.
		playFilm(player, 7);
		assertEquals("小狗阿强来到了他的老朋友老狼开的店里。", GameHarness.field(film, "dialogText"));
		playFilm(player, 6);
		GameHarness.waitFor(() -> game().screenType == 1);
		assertEquals(3, uiState());
		GameHarness.tap(GameHarness.SOFT_RIGHT);
		assertEquals(1, uiState());
		assertEquals(70, game().missionData.prize);
		// leave from the shop, then continue: the map of level 1, without the intro
		GameHarness.taps(GameHarness.SOFT_RIGHT, GameHarness.SOFT_LEFT, GameHarness.SOFT_LEFT);
		GameHarness.waitForScreen(menu);
		// DOWN then FIRE picks continue, which opens the map of level 1 directly with 150 money.
		GameHarness.enterGame(GameHarness.DOWN, GameHarness.FIRE);
		assertEquals(1, game().screenType);
		assertEquals(3, uiState());
		assertEquals(1, Game.currentLevel);
		assertEquals(150, game().inventory.getMoney());
	}

	@Test
	public void continueOpensTheMapOfTheSavedLevelWithTheSavedMoneyAndScore() throws Exception {
		GameHarness.toTitle();
		// The save is written after the title is reached, so continue reads level 12, money 777
		// and score 40 from slot 0.
		RecordStorage.saveData(GameHarness.save(12, 777, 40), 0);
		GameHarness.enterGame(GameHarness.DOWN, GameHarness.FIRE);
		assertEquals(3, uiState());
		assertEquals(12, Game.currentLevel);
		assertEquals(777, game().inventory.getMoney());
		assertEquals(40, game().inventory.score);
		GameHarness.tap(GameHarness.SOFT_RIGHT);
		assertEquals(1, uiState());
		assertEquals(290, game().missionData.prize);
	}
}
