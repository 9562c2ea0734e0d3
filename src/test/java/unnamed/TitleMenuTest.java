/*
 * Each test starts with toTitle(), drives the menu with key taps from GameHarness, and reads
 * private fields of the MainMenuScreen singleton by name. Every back action returns the menu to
 * state 7, the title menu idle state. Because the singleton is shared, a selection left by one
 * step carries into the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static unnamed.GameHarness.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import liangZG.MIDlet.GameMIDlet;
import org.microemu.MIDletBridge;

/** The title menu's seven items. Methods run in name order: the exit, which ends the MIDlet, is last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleMenuTest {
	/**
	 * The same instance for every test, so fields read here reflect all earlier taps.
	 */
	private final MainMenuScreen menu = MainMenuScreen.getInstance();

	/**
	 * State 7 means the title menu throughout these tests.
	 */
	private int state() throws Exception {
		return intField(menu, "state");
	}

	@Test
	public void upAndDownWrapOverTheSevenItems() throws Exception {
		toTitle();
		// From index 0, UP wraps to 6, the last of seven items, and DOWN wraps back to 0.
		tap(UP);
		assertEquals(6, intField(menu, "menuIndex"));
		tap(DOWN);
		assertEquals(0, intField(menu, "menuIndex"));
	}

	@Test
	public void startGameOpensThreeChoicesWithBothButtons() throws Exception {
		toTitle();
		tap(FIRE);
		assertEquals(0, state());
		assertTrue((Boolean) field(menu, "showLeftButton") && (Boolean) field(menu, "showRightButton"));
		// UP from the first of three choices wraps to index 2.
		tap(UP);
		assertEquals(2, intField(menu, "selectedIndex"));
		tap(SOFT_RIGHT);
		assertEquals(7, state());
		assertFalse((Boolean) field(menu, "showLeftButton"));
	}

	@Test
	public void continueWithoutSaveShowsABubbleThatASoftKeyCloses() throws Exception {
		toTitle();
		// The bubble path needs slot 0 to hold no save.
		assertNull(RecordStorage.loadData(0));
		taps(DOWN, FIRE);
		assertTrue((Boolean) field(menu, "showMessage"));
		assertEquals("没有存储，暂时无法继续!", field(menu, "messageText"));
		tap(SOFT_LEFT);
		assertFalse((Boolean) field(menu, "showMessage"));
		assertEquals(7, state());
	}

	@Test
	public void moreGamesShowsTheDialogAndRightSoftGoesBack() throws Exception {
		toTitle();
		taps(DOWN, DOWN, FIRE);
		assertEquals(2, state());
		// The dialog opens in panel state 3, and FIRE leaves it there.
		assertEquals(3, ((LogoScreen) field(menu, "confirmPanel")).state);
		tap(FIRE);
		assertEquals(2, state());
		tap(SOFT_RIGHT);
		assertEquals(7, state());
		// Backing out issues no platform request, so the harness slot stays null.
		assertNull(PLATFORM_REQUESTS[0]);
	}

	@Test
	public void helpAndAboutShowAFramedPanelWithABar() throws Exception {
		toTitle();
		// SOFT_LEFT opens item 3 here, FIRE does in the next test, so both keys open it.
		taps(DOWN, DOWN, DOWN, SOFT_LEFT);
		assertEquals(3, state());
		HelpScreen panel = (HelpScreen) field(menu, "helpPanel");
		assertEquals(3, ((Object[]) field(panel, "segments")).length); // count=3 of menuHelp.txt
		ScrollPanel scene = (ScrollPanel) field(panel, "scene");
		assertTrue(intField(field(scene, "bar"), "count") >= 1);
		// Masking with 0xFFFFFF drops alpha so only the RGB of the pixel is compared.
		assertEquals(15913606, screen().getRGB(20, 290) & 0xFFFFFF); // the frame's fill
		tap(SOFT_RIGHT);
		assertEquals(7, state());
		// The menu keeps index 3 after going back, so two DOWNs reach item 5, about.
		taps(DOWN, DOWN, FIRE);
		assertEquals(5, state());
		scene = (ScrollPanel) field(panel, "scene");
		assertEquals("游戏关于", new String(((TextBlock) scene.child).textData.plainChars));
		tap(SOFT_RIGHT);
		assertEquals(7, state());
	}

	@Test
	public void helpScrollsWithUpAndDownWithinItsText() throws Exception {
		toTitle();
		taps(DOWN, DOWN, DOWN, FIRE);
		// the help text fits the 240x320 panel: a shorter panel, rebuilt by the game, makes it scroll
		HelpScreen panel = (HelpScreen) field(menu, "helpPanel");
		panel.setBounds(10, 10, 220, 100);
		panel.handleCommand((byte) 3);
		Object scene = field(panel, "scene");
		int max = intField(scene, "maxScroll");
		// More than one line of overflow lets a single DOWN advance a full line unclamped.
		assertTrue(max > FontSize.lineHeight);
		// UP at the top clamps at 0.
		tap(UP);
		assertEquals(0, intField(scene, "scroll"));
		tap(DOWN);
		assertEquals(FontSize.lineHeight, intField(scene, "scroll"));
		assertEquals(1, intField(field(scene, "bar"), "selected"));
		// max/lineHeight+1 taps reach the end; e.g. max 50, lineHeight 20 gives 3 taps:
		// 20→40→50→50, clamped at max.
		for (int i = max / FontSize.lineHeight; i >= 0; i--) {
			tap(DOWN);
		}
		assertEquals(max, intField(scene, "scroll"));
		tap(UP);
		assertEquals(max - FontSize.lineHeight, intField(scene, "scroll"));
		tap(SOFT_RIGHT);
		assertEquals(7, state());
	}

	@Test
	public void musicFireTogglesTheLabelAndTheMusic() throws Exception {
		toTitle();
		taps(DOWN, DOWN, DOWN, DOWN, FIRE);
		assertEquals(4, state());
		assertFalse(SoundSettings.isMusicOn()); // the start answered no
		assertEquals(1, intField(menu, "selectedIndex")); // 音乐关
		// FIRE switches music on, label index 0, and the menu track plays.
		tap(FIRE);
		assertEquals(0, intField(menu, "selectedIndex"));
		assertTrue(SoundSettings.isPlaying("menu"));
		tap(DOWN);
		assertEquals(0, intField(menu, "selectedIndex")); // the label stays true to the music
		tap(FIRE);
		assertEquals(1, intField(menu, "selectedIndex"));
		assertFalse(SoundSettings.isPlaying("menu"));
		tap(SOFT_RIGHT);
		assertEquals(7, state());
	}

	@Test
	public void zExitAsksThenLeftSoftRequestsThePageAndExits() throws Exception {
		toTitle();
		// UP from index 0 wraps to the exit item.
		taps(UP, FIRE);
		assertEquals(6, state());
		assertEquals("是否确定离开游戏？", field(menu, "messageText"));
		tap(SOFT_RIGHT); // no
		assertEquals(7, state());
		taps(FIRE, SOFT_LEFT); // yes
		// Confirming moves to state 9 with the confirm panel in state 4.
		assertEquals(9, state());
		assertEquals(4, ((LogoScreen) field(menu, "confirmPanel")).state);
		tap(SOFT_LEFT);
		assertNotNull(PLATFORM_REQUESTS[0]);
		// Left soft records a platform request, then the game loop stops; waitFor polls until it
		// does.
		waitFor(() -> !GameCanvasMain.running);
		assertTrue(MIDletBridge.getCurrentMIDlet() != GameMIDlet.midlet);
	}
}
