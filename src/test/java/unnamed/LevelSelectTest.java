/*
 * Drives the title menu's level selection and its practice choice with GameHarness key taps, then
 * checks the menu and the game by reading private fields through reflection. The first test moves
 * over the level map, wraps from level 1 back to 30, and finds that a locked level only shows a
 * message. It then fights level 1 by marking its target caught directly and follows the results
 * back to the selection. The second test enters practice and fires twice. Both begin with toTitle,
 * so they share the one emulated game that the harness keeps per JVM.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Vector;

import org.junit.Test;

public class LevelSelectTest {
	private static final int L = GameHarness.LEFT, R = GameHarness.RIGHT, D = GameHarness.DOWN,
			FIRE = GameHarness.FIRE, NO = GameHarness.SOFT_RIGHT;
	private static final MainMenuScreen MENU = MainMenuScreen.getInstance();

	/**
	 * Reads an int field of the title menu by name, searching superclasses too, and throws if no
	 * class in the chain declares it.
	 */
	private static int menu(String name) throws Exception {
		return GameHarness.intField(MENU, name);
	}

	@Test
	public void lockedLevelsSayHowToOpenThemAndAReachedOneComesBack() throws Exception {
		GameHarness.toTitle();
		// FIRE opens the start menu, DOWN moves to its second choice and FIRE opens the level
		// selection, which is expected at subState 1 on level 1.
		GameHarness.taps(FIRE, D, FIRE);
		assertEquals(1, menu("subState"));
		assertEquals(1, Game.currentLevel);
		// RIGHT moves to level 2, which has not been reached, so FIRE shows the message and starts
		// nothing.
		GameHarness.taps(R, FIRE);
		assertEquals("需要在正常游戏通过相应的关卡才可开启！", GameHarness.field(MENU, "messageText"));
		// FIRE closes the message. The first LEFT goes back to level 1, and the second wraps to
		// level 30, so the cursor must sit on the 30th point, index 29.
		GameHarness.taps(FIRE, L, L);
		assertFalse((Boolean) GameHarness.field(MENU, "showMessage"));
		assertEquals(30, Game.currentLevel);
		WorldMapScreen map = (WorldMapScreen) GameHarness.field(MENU, "levelView");
		LevelPoint last = (LevelPoint) ((Vector) GameHarness.field(map, "levelPoints")).elementAt(29);
		assertEquals(last.x, ((AnimSprite) GameHarness.field(map, "cursor")).posX);
		// RIGHT wraps from 30 back to 1. A level started from the selection opens its briefing (UI
		// state 1) with 1000 money.
		GameHarness.taps(R, FIRE);
		GameHarness.waitForScreen(GameCanvasMain.game);
		Game game = GameCanvasMain.game;
		assertEquals(1, ((UiManager) game.getScreen((byte) 1)).state);
		assertEquals(1, Game.currentLevel);
		assertEquals(1000, game.inventory.getMoney());
		// The two right soft presses pass the briefing and the shop, and the fight is screenType
		// 2.
		GameHarness.taps(NO, NO);
		GameHarness.waitForScreen(game);
		assertEquals(2, game.screenType);
		// catching the targets by keys is impractical: count them caught as a catch in the fight does
		byte[] target = game.missionData.targets[0];
		game.inventory.addItem(target[0] + 1, 1, target[1]);
		game.fight.hudManager.hud.targetCaught();
		GameHarness.waitForInt(game.fight.hudManager, "state", MenuController.STATE_RESULTS);
		// A fight chosen from the selection returns to the selection, not to a map, and leaves
		// maxLevel at 1.
		GameHarness.tap(NO);
		GameHarness.waitForScreen(MENU);
		assertEquals(1, menu("subState"));
		assertEquals(1, Game.maxLevel);
		GameHarness.tap(NO);
		assertEquals(0, menu("state"));
		assertEquals(-1, menu("subState"));
	}

	@Test
	public void practiceFightsAtLevelZeroWithoutUsingUpShells() throws Exception {
		GameHarness.toTitle();
		// The third choice of the start menu is practice, reached by two DOWN presses.
		GameHarness.taps(FIRE, D, D, FIRE);
		GameHarness.waitFor(() -> GameCanvasMain.game != null
				&& GameCanvasMain.currentScreen == GameCanvasMain.game);
		Game game = GameCanvasMain.game;
		assertEquals(2, game.screenType);
		assertEquals(0, Game.currentLevel);
		assertEquals(1000, game.inventory.getMoney());
		Vector fired = (Vector) GameHarness.field(game.fight.roleManager, "actions");
		// Each shot waits for the player to stand at state 0 first. After it, the actions vector
		// must have grown by exactly one.
		for (int i = 1; i <= 2; i++) {
			GameHarness.waitForInt(game.fight.player, "state", 0);
			GameHarness.tap(FIRE);
			assertEquals(i, fired.size());
		}
		assertEquals(6, ((ItemInfo[]) GameHarness.field(game.fight.hudManager.hud, "shells")).length);
		assertFalse(game.fight.waiting);
	}
}
