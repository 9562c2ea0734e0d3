package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class ResultsTest {
	private static Game game() {
		return GameCanvasMain.game;
	}

	/** Continues a game saved at the level and goes through its briefing and shop into the fight. */
	private static void fightSavedLevel(int level, int money, int score, int... shopKeys) throws Exception {
		GameHarness.toTitle();
		RecordStorage.saveData(GameHarness.save(level, money, score), 0);
		GameHarness.enterGame(GameHarness.DOWN, GameHarness.FIRE);
		// The first right soft goes from the map to the briefing, the second to the shop.
		GameHarness.taps(GameHarness.SOFT_RIGHT, GameHarness.SOFT_RIGHT);
		GameHarness.taps(shopKeys);
		GameHarness.enterGame(GameHarness.SOFT_RIGHT);
	}

	/** Fish caught as RoleManager.updateRoles puts them in: catching them by key play is not deterministic. */
	private static void caught(int fishId, int lane, int count) {
		for (int i = 0; i < count; i++) {
			game().inventory.addItem(fishId, lane, 1);
		}
		game().fight.hudManager.hud.targetCaught();
	}

	/** The numbers the results panel shows, top to bottom. */
	private static List<Integer> panelNumbers() throws Exception {
		List<Integer> numbers = new ArrayList<Integer>();
		Object results = GameHarness.field(game().fight.hudManager, "current");
		// Walks the board's chain of child nodes; only FlowPanel items in icon mode 1 show a
		// number, kept in frameIndex.
		for (Node n = (Node) GameHarness.field(results, "board"); n != null; n = n.child) {
			if (n instanceof FlowPanel) {
				for (Object item : (Vector) GameHarness.field(n, "items")) {
					if (((IconButton) item).iconMode == 1) {
						numbers.add(((IconButton) item).frameIndex);
					}
				}
			}
		}
		return numbers;
	}

	@Test
	public void resultsShowTheTotalsAndRightSoftPaysThemSavesAndOpensTheNextMap() throws Exception {
		// level 3, two shells of 10 bought; caught: two 小黄鱼 (id 1, 10) of lane 0 and the target 大红鱼 (id 3, 50)
		fightSavedLevel(3, 500, 40, GameHarness.FIRE, GameHarness.RIGHT, GameHarness.SOFT_LEFT, GameHarness.SOFT_LEFT,
				GameHarness.SOFT_RIGHT);
		caught(1, 0, 2);
		caught(3, 1, 1);
		int money = game().inventory.getMoney();
		// fish 2 x 10, shells 2 x 10 / 2, total with the money, this level's score, the score
		assertEquals(Arrays.asList(20, 10, money + 30, 70, 110), panelNumbers());
		GameHarness.enterGame(GameHarness.SOFT_RIGHT);
		assertEquals(4, Game.currentLevel);
		assertEquals(3, ((UiManager) game().getScreen((byte) 1)).state);
		assertEquals(1, game().screenType);
		assertEquals(money + 30, game().inventory.getMoney());
		assertEquals(110, game().inventory.score);
		assertArrayEquals(GameHarness.save(4, money + 30, 110), RecordStorage.loadData(0));
		// the refunded shells and the paid catch are gone before the next level
		assertNull(game().inventory.getShells());
		assertNull(game().inventory.getWeapons());
		assertNull(game().inventory.getTools());
	}

	@Test
	public void afterLevel30TheEndingFilmPlaysAndLeadsBackToTheTitle() throws Exception {
		// No shop keys: the fight starts without buying shells.
		fightSavedLevel(30, 500, 0);
		caught(2, 1, 6);
		// At level 30, paying the results plays the ending film (phase 2) instead of opening a
		// next map.
		GameHarness.tap(GameHarness.SOFT_RIGHT);
		GameHarness.waitFor(() -> game().screenType == 3);
		FilmScene film = game().film;
		assertEquals(2, GameHarness.intField(film, "phase"));
		assertEquals("完", GameHarness.field(film, "buttonText"));
		GameHarness.tap(GameHarness.SOFT_RIGHT);
		GameHarness.waitForScreen(MainMenuScreen.getInstance());
		// State 7 is the title menu, as StartTest shows.
		assertEquals(7, GameHarness.intField(MainMenuScreen.getInstance(), "state"));
	}
}
