/*
 * Checks how the running game answers a phone interruption and touches on the screen. The first
 * test turns music on and starts a fight. It then hides the game behind another screen and checks
 * the pause screen by counting lit pixels per row. It also checks that music and both fight timers
 * stop while paused and resume with the left soft key. The second test maps touches in the bottom
 * corners to the soft keys during practice.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.MenuController.*;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.media.Player;

import org.junit.Test;

public class PhoneEventsTest {
	/**
	 * Reads the static player field of SoundSettings, then that object's own player field, and
	 * returns the media Player state.
	 */
	private static int music() throws Exception {
		Field tune = SoundSettings.class.getDeclaredField("player");
		tune.setAccessible(true);
		return ((Player) field(tune.get(null), "player")).getState();
	}

	private static int[] timers(FightManager fight) {
		return new int[] { intOf(fight.playTimer, "elapsedMs"), intOf(fight.waitTimer, "elapsedMs") };
	}

	@Test
	public void hiddenTheGameShowsItsPauseAndLeftSoftResumesTimersAndMusic() throws Exception {
		toTitle();
		taps(UP, UP, UP, FIRE, FIRE, SOFT_RIGHT); // the title's music option: on
		FightManager fight = toNewGameFight(FIRE, FIRE, FIRE, FIRE);
		tap(FIRE); // the only shell: the 10 s wait for the fish starts
		interrupt();
		for (Vector group : fishGroups(fight)) {
			group.removeAllElements(); // no lucky catch ends the fight
		}
		BufferedImage screen = screen();
		// Counts the non-black pixels of each row of the 240 by 320 frame, so one entry holds one
		// row.
		int[] lit = new int[320];
		for (int i = 0; i < 240 * 320; i++) {
			lit[i / 240] += (screen.getRGB(i % 240, i / 240) & 0xFFFFFF) != 0 ? 1 : 0;
		}
		assertEquals(0, lit[20] + lit[100] + lit[150] + lit[250]); // the fight is not drawn
		assertTrue(lit[165] > 0 && lit[308] > 0); // "游戏暂停中..." and "继续"
		assertNotEquals(Player.STARTED, music());
		int[] hidden = timers(fight);
		Thread.sleep(1000);
		// Keys pressed while paused must not move either timer.
		taps(FIRE, SOFT_RIGHT);
		assertArrayEquals(hidden, timers(fight));
		tap(SOFT_LEFT);
		assertEquals(Player.STARTED, music());
		// Both timers must advance after resuming, yet by less than 700 ms, so the second spent
		// paused is not counted.
		waitFor(() -> timers(fight)[0] > hidden[0] && timers(fight)[1] > hidden[1]);
		assertTrue(timers(fight)[0] < hidden[0] + 700 && timers(fight)[1] < hidden[1] + 700);
	}

	@Test
	public void touchesInTheBottomCornersActAsTheSoftKeys() throws Exception {
		FightManager fight = toPractice();
		// Touches at the bottom centre and the top left leave the HUD alone. The bottom left acts
		// as the left soft key and pauses, and the bottom right resumes.
		touch(120, 310);
		touch(10, 10);
		assertEquals(STATE_HUD, intField(fight.hudManager, "state"));
		touch(10, 310);
		assertEquals(STATE_PAUSE, intField(fight.hudManager, "state"));
		touch(230, 310);
		assertEquals(STATE_HUD, intField(fight.hudManager, "state"));
	}
}
