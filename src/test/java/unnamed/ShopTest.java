/*
 * Tests the shop panel that a level shows between its briefing and its fight. It covers moving the
 * selection over the item grid, buying shells, the limits of the count selector, and leaving for
 * the title. shop() reaches a new game's shop and returns the panel read from the UI manager's
 * private currentPanel field, and get and text read further private fields. A purchase is checked
 * both against the panel's own money field and against the inventory, and then through a shot in
 * the fight.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ShopTest {
	/**
	 * YES and NO name the soft keys as the shop's prompts use them: left confirms, right declines
	 * or goes on.
	 */
	private static final int L = GameHarness.LEFT, R = GameHarness.RIGHT, U = GameHarness.UP, D = GameHarness.DOWN,
			FIRE = GameHarness.FIRE, YES = GameHarness.SOFT_LEFT, NO = GameHarness.SOFT_RIGHT;

	/** The shop of a new game (teaching level: 150 money; shells 0 and 1 at 10 and 20). */
	private static ShopScreen shop() throws Exception {
		// FIRE, FIRE, YES starts a new game. The right soft key then passes the briefing, so the
		// UI is expected in state 2.
		GameHarness.toTitle();
		GameHarness.taps(FIRE, FIRE, YES);
		GameHarness.waitForScreen(GameCanvasMain.game);
		GameHarness.tap(NO);
		UiManager ui = (UiManager) GameCanvasMain.game.getScreen((byte) 1);
		assertEquals(2, ui.state);
		return (ShopScreen) GameHarness.field(ui, "currentPanel");
	}

	private static int get(Object owner, String name) throws Exception {
		return GameHarness.intField(owner, name);
	}

	/**
	 * Reads the text field of the shop's message box, two private fields deep.
	 */
	private static Object text(ShopScreen shop) throws Exception {
		return GameHarness.field(GameHarness.field(shop, "messageBox"), "text");
	}

	private static Inventory inventory() {
		return GameCanvasMain.game.inventory;
	}

	@Test
	public void arrowsWrapByRowAndColumnAndTheDescriptionFollows() throws Exception {
		GameHarness.toTitle();
		// level 7 (4 shells: rows of 3 and 1) by play is impractical: pass levels as the results do
		while (Game.maxLevel < 7) {
			Game.advanceLevel();
		}
		// The level selection opens on level 1, and press moves six times without waiting for
		// frames, reaching level 7.
		GameHarness.taps(FIRE, D, FIRE);
		GameHarness.press(R, 6);
		GameHarness.tap(FIRE);
		GameHarness.waitForScreen(GameCanvasMain.game);
		GameHarness.tap(NO);
		ShopScreen shop = (ShopScreen) GameHarness.field(GameCanvasMain.game.getScreen((byte) 1), "currentPanel");
		assertEquals(1000, get(shop, "money"));
		// With a row of three and a row of one, starting at 0: DOWN gives 3 and wraps to 0, and UP
		// does the same. LEFT from 0 wraps to 3, and RIGHT from 3 wraps to 0, then gives 1. DOWN
		// from 1 stays at 1 because the second row has no item under it. The described item's id
		// is always the selection plus one.
		int[] keys = { D, D, U, U, L, R, R, D };
		int[] expected = { 3, 0, 3, 0, 3, 0, 1, 1 };
		for (int i = 0; i < keys.length; i++) {
			GameHarness.tap(keys[i]);
			assertEquals(expected[i], get(shop, "selected"));
			assertEquals(expected[i] + 1, ((ItemInfo) GameHarness.field(shop, "currentItem")).id);
		}
	}

	@Test
	public void aPurchaseFillsTheBagForTheFight() throws Exception {
		ShopScreen shop = shop();
		// FIRE opens the count and two RIGHT presses raise it from 1 to 3, so the total is 3 x 10
		// = 30.
		GameHarness.taps(FIRE, R, R);
		assertEquals(30, ((IconButton) GameHarness.field(shop, "totalIcon")).frameIndex);
		GameHarness.tap(FIRE);
		assertEquals("是否确认购买？", text(shop));
		GameHarness.tap(FIRE);
		assertEquals("恭喜，购买成功！", text(shop));
		// 150 - 30 leaves 120, and the three shells fill the first bag entry.
		assertEquals(120, inventory().getMoney());
		assertEquals(3, inventory().getShells()[0].quantity);
		GameHarness.tap(FIRE);
		assertEquals(0, get(shop, "state"));
		assertEquals(120, get(shop, "money"));
		// Leaving the shop with the right soft key starts the fight, where one shot takes a shell
		// from that entry, 3 to 2.
		GameHarness.tap(NO);
		GameHarness.waitForScreen(GameCanvasMain.game);
		assertEquals(2, GameCanvasMain.game.screenType);
		GameHarness.waitForInt(GameCanvasMain.game.fight.player, "state", 0);
		GameHarness.tap(FIRE);
		assertEquals(2, inventory().getShells()[0].quantity);
	}

	@Test
	public void theCountStaysWithinOneAndTheMoneyAndShortMoneyBuysNothing() throws Exception {
		ShopScreen shop = shop();
		// At a count of 1, LEFT changes nothing and the left arrow turns off.
		GameHarness.taps(FIRE, L);
		Selector count = (Selector) GameHarness.field(shop, "countSelector");
		assertEquals(1, count.value);
		assertFalse((Boolean) GameHarness.field(count, "leftOn"));
		// Shell 1 costs 20, so 150 allows at most 7: 7 x 20 = 140, while 8 x 20 = 160 is too much,
		// and the right arrow turns off at 7.
		GameHarness.taps(NO, R, FIRE);
		GameHarness.press(R, 7);
		assertEquals(7, count.value);
		assertFalse((Boolean) GameHarness.field(count, "rightOn"));
		// Declining the confirmation returns to state 0 with nothing bought.
		GameHarness.taps(YES, NO);
		assertEquals(0, get(shop, "state"));
		assertNull(inventory().getShells());
		GameHarness.tap(FIRE);
		// From 1, six presses give 7 again, and the purchase leaves 150 - 140 = 10.
		GameHarness.press(R, 6);
		GameHarness.taps(YES, YES, FIRE);
		assertEquals(10, inventory().getMoney());
		// Even a count of 1 costs 20, more than the 10 left, so the shop reports a lack of money
		// and nothing changes.
		GameHarness.taps(FIRE, YES);
		assertEquals("余额不足！", text(shop));
		GameHarness.tap(FIRE);
		assertEquals(0, get(shop, "state"));
		assertEquals(10, inventory().getMoney());
		assertEquals(7, inventory().getShells()[0].quantity);
	}

	@Test
	public void theCountStopsAtAHundred() throws Exception {
		ShopScreen shop = shop();
		// the teaching level's 150 cannot reach 100 shells: add money as the results do
		inventory().addMoney(5000);
		GameHarness.tap(FIRE);
		GameHarness.press(R, 100);
		Selector count = (Selector) GameHarness.field(shop, "countSelector");
		assertEquals(100, count.value);
		assertFalse((Boolean) GameHarness.field(count, "rightOn"));
	}

	@Test
	public void leftSoftAsksBeforeLeavingForTheTitle() throws Exception {
		ShopScreen shop = shop();
		// The left soft key asks before leaving, and the right soft key cancels back to state 0.
		GameHarness.tap(YES);
		assertEquals("是否确认离开游戏？", GameHarness.field(shop, "prompt"));
		GameHarness.tap(NO);
		assertEquals(0, get(shop, "state"));
		// Confirming leaves for the title menu in state 7, the same state the ending film leads
		// to.
		GameHarness.taps(YES, YES);
		GameHarness.waitForScreen(MainMenuScreen.getInstance());
		assertEquals(7, get(MainMenuScreen.getInstance(), "state"));
	}
}
