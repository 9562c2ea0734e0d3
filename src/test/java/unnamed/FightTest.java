/*
 * Plays real fights through GameHarness key taps, holds and waits, reading private fields by
 * reflection. The tests check catching, shell switching and charging, the wait after the last
 * shell, the wrapping camera, the pause menu and how finished fish move between groups. Tests that
 * rearrange fish call interrupt first and tap the left soft key afterwards.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.MenuController.*;

import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.Test;

public class FightTest {
	/**
	 * The HUD manager's private state, compared with MenuController's STATE_ constants.
	 */
	private static int hud(FightManager fight) {
		return intOf(fight.hudManager, "state");
	}

	/**
	 * The RoleManager's list of shells in play; its size counts the drops.
	 */
	private static Vector shots(FightManager fight) throws Exception {
		return (Vector) field(fight.roleManager, "actions");
	}

	/**
	 * Waits until the player can act again, whether it still has shells or not.
	 */
	private static void still(PlayerRole player) throws Exception {
		waitFor(() -> intOf(player, "state") % 7 == 0); // 0 stands, 7 out of shells
	}

	/**
	 * Fish swim and leap at random speeds. For a sure catch, while the phone's pause stops the loop, one
	 * fish of the lane is left, still (step 0), where the next shell goes off (RoleManager.sinkDepth below
	 * DroppedShell's start): it leaps straight up and falls back into the player's reach.
	 */
	private static Fish fishWhereTheShellGoesOff(FightManager fight, int lane) throws Exception {
		interrupt();
		Fish fish = null;
		for (Vector group : fishGroups(fight)) {
			for (Object each : group) {
				// Keeps the first fish of the wanted lane while every group is emptied, so it
				// becomes the only fish.
				fish = fish == null && ((Fish) each).type == lane ? (Fish) each : fish;
			}
			group.removeAllElements();
		}
		fishGroups(fight)[0].addElement(fish);
		fish.step = 0;
		PlayerRole player = fight.player;
		// moveTo takes the sprite's position, so the sprite's offset from getX is added. The fish
		// is centred on the attack x and on the shell's start depth plus sinkDepth.
		fish.moveTo(player.getAttackX() + fish.sprite.posX - fish.getX() - fish.sprite.getWidth() / 2,
				240 - 140 - player.getWidth() / 2 + RoleManager.sinkDepth - fish.sprite.getHeight() / 2);
		tap(SOFT_LEFT);
		return fish;
	}

	@Test
	public void aLeapingFishFallingIntoReachIsCaught() throws Exception {
		FightManager fight = toPractice();
		Fish fish = fishWhereTheShellGoesOff(fight, 1);
		tap(FIRE);
		assertFalse(((Vector) field(fight.screen.water, "sprays")).isEmpty()); // it hits the water
		// A caught fish is counted among the inventory's tools.
		waitFor(() -> fight.game.inventory.getTools() != null);
		assertEquals(fish.id, fight.game.inventory.getTools()[0].id);
	}

	@Test
	public void catchingTheTargetsCompletesTheMission() throws Exception {
		// A new game's fight with a single shell, as the later null check shows.
		FightManager fight = toNewGameFight(FIRE, FIRE, FIRE, FIRE);
		fishWhereTheShellGoesOff(fight, 1);
		tap(FIRE);
		assertNull(fight.game.inventory.getShells()); // the one shell is used
		still(fight.player);
		tap(FIRE);
		assertEquals(1, shots(fight).size()); // and no other is dropped
		// FightHud.targetCaught switches to the results once missionData reports every target
		// caught.
		waitFor(() -> hud(fight) == STATE_RESULTS);
		assertTrue(field(fight.hudManager, "current") instanceof ResultsScreen);
	}

	@Test
	public void overchargedTheLastShellIsLostAndTenSecondsLaterTheFightIsOver() throws Exception {
		FightManager fight = toNewGameFight(RIGHT, FIRE, FIRE, FIRE, FIRE); // one torpedo
		interrupt();
		for (Vector group : fishGroups(fight)) {
			group.removeAllElements(); // no lucky catch ends the mission first
		}
		tap(SOFT_LEFT);
		// Held too long, the torpedo is lost instead of launched, so no shot is left in play.
		hold(FIRE, 3600);
		long lost = System.currentTimeMillis();
		assertEquals(0, shots(fight).size());
		assertNull(fight.game.inventory.getShells());
		waitFor(() -> hud(fight) == STATE_FAILED);
		// Running out of shells starts FightManager's wait, and the fight-over state comes only
		// after that wait, over eight seconds later.
		assertTrue(System.currentTimeMillis() - lost > 8000);
		// FightOverScreen's left soft key replays the fight with the shells it began with, so the
		// torpedo is back.
		tap(SOFT_LEFT);
		assertEquals(STATE_HUD, hud(fight));
		assertEquals(1, fight.game.inventory.getShells()[0].quantity);
	}

	@Test
	public void keys1And3SwitchShellsFireDropsChargesOrLaunchesAndReleases() throws Exception {
		FightManager fight = toPractice();
		PlayerRole player = fight.player;
		tap('1');
		assertEquals(6, player.getShellId()); // from the first practice shell round to the last
		tap('3');
		still(player);
		tap(FIRE);
		Object dropped = shots(fight).lastElement();
		taps('3', FIRE);
		assertSame(dropped, shots(fight).lastElement()); // the torpedo needs fire held
		hold(FIRE, 1000);
		// Charging shows as a timer still short of sinkDepth.
		assertTrue(((DroppedShell) shots(fight).lastElement()).timer < RoleManager.sinkDepth); // charged
		tap('3');
		still(player);
		tap(FIRE);
		DroppedShell bomb = (DroppedShell) field(player, "shot");
		waitFor(() -> bomb.state == 3); // sunk, it waits
		tap('1');
		// Switching shells leaves the waiting bomb as it is.
		assertEquals(3, player.getShellId());
		tap('5'); // fire's twin
		assertNotEquals(3, bomb.state);
		assertFalse(fight.waiting); // practice shells are never used up
	}

	@Test
	public void theCameraWrapsRoundTheWorldWithBackgroundAndFish() throws Exception {
		FightManager fight = toPractice();
		hold(LEFT, 500);
		int x = fight.scroll.posX;
		assertTrue(x > 600);
		hold(RIGHT, 800);
		assertTrue(fight.scroll.posX < x - 600);
		// The background's scrollX plus the camera x stays a multiple of the 240-pixel screen
		// width.
		assertEquals(0, (intField(field(fight.screen, "background"), "scrollX") + fight.scroll.posX) % 240);
		for (Vector group : fishGroups(fight)) {
			for (Object fish : group) {
				// Every fish stays within 460 pixels of x 360 while the camera wraps.
				assertTrue(Math.abs(((Fish) fish).getX() - 360) < 460);
			}
		}
	}

	@Test
	public void pauseMenuStopsTheTimerRestartsSwitchesSoundShowsHelpExits() throws Exception {
		FightManager fight = toPractice();
		taps(FIRE, SOFT_LEFT);
		int paused = intOf(fight.playTimer, "elapsedMs");
		Thread.sleep(800);
		// While paused, the play timer's elapsed time does not grow.
		assertEquals(paused, intOf(fight.playTimer, "elapsedMs"));
		tap(SOFT_RIGHT);
		waitFor(() -> intOf(fight.playTimer, "elapsedMs") > paused);
		int resumed = intOf(fight.playTimer, "elapsedMs");
		// Resuming does not count the 800 ms spent paused.
		assertTrue(resumed < paused + 700);
		taps(SOFT_LEFT, FIRE);
		PauseMenu menu = (PauseMenu) field(fight.hudManager, "pauseMenu");
		assertEquals("确定重新开始游戏？", field(field(menu, "dialog"), "text"));
		tap(SOFT_RIGHT); // no
		assertEquals(STATE_PAUSE, hud(fight));
		taps(FIRE, FIRE); // yes
		assertEquals(STATE_HUD, hud(fight));
		// Restarting clears the shots and rewinds the timer.
		assertTrue(shots(fight).isEmpty() && intOf(fight.playTimer, "elapsedMs") < resumed);
		tap(SOFT_LEFT);
		menu = (PauseMenu) field(fight.hudManager, "pauseMenu");
		boolean music = SoundSettings.isMusicOn();
		taps(DOWN, FIRE);
		assertEquals(!music, SoundSettings.isMusicOn());
		taps(FIRE, DOWN, FIRE);
		// Help is the pause menu's state 3, and answering no to the exit question goes back to
		// state 0.
		assertEquals(3, intField(menu, "menuState")); // help
		taps(SOFT_RIGHT, DOWN, FIRE);
		assertEquals("是否确认离开游戏？", field(menu, "exitMessage"));
		tap(SOFT_RIGHT); // no
		assertEquals(0, intField(menu, "menuState"));
		taps(FIRE, SOFT_LEFT); // yes
		waitForScreen(MainMenuScreen.getInstance());
	}

	@Test
	public void aFinishedFishTurnsRoundAndStaysWhereTheNextGroupIsFull() throws Exception {
		FightManager fight = toPractice();
		interrupt();
		Vector[] groups = fishGroups(fight); // left, center, right: a fish swimming left (0) moves from left to right
		Vector fish = new Vector();
		for (Vector group : groups) {
			fish.addAll(group);
			group.removeAllElements();
		}
		// The right group gets fifteen fish, which is enough for the test to call it full.
		for (int i = 0; i < 15; i++) {
			groups[2].addElement(fish.elementAt(i));
		}
		Fish turning = (Fish) fish.elementAt(15);
		turning.direction = 0;
		turning.finished = true;
		groups[0].addElement(turning);
		// rebalanceAll is private, so it is called by reflection.
		Method rebalance = RoleManager.class.getDeclaredMethod("rebalanceAll");
		rebalance.setAccessible(true);
		try {
			rebalance.invoke(fight.roleManager);
			assertEquals(15, groups[2].size());
			assertEquals(1, groups[0].size());
			assertSame(turning, groups[0].firstElement());
			// Unable to move on, the fish stays in its group and turns round to direction 1.
			assertEquals(1, turning.direction);
		} finally {
			// The left soft key tap that follows interrupt still runs when an assertion fails.
			tap(SOFT_LEFT);
		}
	}
}
