/*
 * Boots the game to the title menu, checks its state is 7, and that one UP tap wraps selection to
 * item 6.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
	@Test
	public void startsThroughTheLogoToTheTitleMenu() throws Exception {
		GameHarness.startToTitle();
		MainMenuScreen menu = MainMenuScreen.getInstance();
		assertEquals(7, GameHarness.intField(menu, "state"));
		GameHarness.taps(GameHarness.UP);
		assertEquals(6, GameHarness.intField(menu, "menuIndex"));
	}
}
