/*
 * Runs one fight stage. loadStep builds its parts in the order -1 (screen, player, role and HUD
 * managers), 0 (mission data and roles), 1 (HUD layer) and 2 (timers), and returns true only for a
 * step outside that range. Each frame, update advances the HUD and then, while the fight is
 * active, the timers, screen, player and roles. Input goes to the player first and then to the HUD
 * or the screen. The static fightActive flag is shared by every instance, and reset, release and
 * resetFight each undo a different amount of the loaded state.
 */
package unnamed;

public final class FightManager implements Stage {

	public Game game;

	public PlayerRole player = null;

	public RoleManager roleManager = null;

	public ScrollBackground scroll = null;

	public ScreenController screen = null;

	public MenuController hudManager = null;

	public PlayTimer playTimer = null;

	public boolean waiting = false;

	public PlayTimer waitTimer = null;

	/**
	 * Static, so when one instance clears it, every FightManager stops its per-frame updates;
	 * update clears it when the wait passes its limit.
	 */
	public static boolean fightActive = true;
	public boolean fightEnabled = true;

	public FightManager(Game game) {

		this.game = game;
	}

	public final boolean loadStep(int step) {

		switch (step) {
		case 0:
			fightActive = true;
			this.fightEnabled = true;

			RenderLayer group = new RenderLayer((byte) 1);

			// Mission info is read from the data file only while missionData is not marked loaded;
			// otherwise the data already held is kept.
			if (!this.game.missionData.loaded) {
				MissionInfo missionInfo = DataLoader.loadMissionInfo(
						"/res/data/mission.txt",
						this.game.getMissionIndex());
				this.game.missionData.setData(missionInfo);
			}

			this.roleManager.createRoles(group,
					this.game.missionData.fish);

			group.addListener(this.player);
			this.screen.addLayer(group);

			break;
		case -1:
			this.scroll = ScrollBackground.getInstance();

			this.screen = new ScreenController(this);
			this.screen.loadStep(0);
			this.player = new PlayerRole(this);
			this.player.setPosition(100, 100);
			this.roleManager = new RoleManager(this);
			this.hudManager = new MenuController(this);

			break;
		case 1:
			this.screen.loadStep(1);
			// The HUD is registered here and unregistered in release; its layer is looked up by
			// the HUD's type between the screen's load steps 1 and 2.
			ResourceLoader.register(this.hudManager);

		{
			RenderLayer hudGroup = this.screen.findLayer(this.hudManager.getType());
			hudGroup.addListener(this.hudManager);
		}

			this.screen.loadStep(2);

			break;
		case 2:
			// Timers are created once and reused on later loads. Waiting is cleared here, so
			// update does not advance the wait timer.
			if (this.playTimer == null) {
				this.playTimer = new PlayTimer();
			}
			this.playTimer.reset();
			this.playTimer.resume();

			if (this.waitTimer == null) {
				this.waitTimer = new PlayTimer();
			}
			this.waitTimer.reset();
			this.waiting = false;

			return false;

		default:
			return true;
		}

		return false;
	}

	public final int handleKey(byte key) {

		// the hero gets the key first; the HUD only sees keys the hero did not take
		if (this.fightEnabled && this.player.handleAttack(key) == 0) {
			return -1;
		}
		this.hudManager.handleKey(key);
		return -1;
	}

	public final boolean consumesKey(byte key) {

		if (!this.fightEnabled) {
			return false;
		}

		// The player gets the held key first, and the screen sees it only when the player returns
		// false; this method always returns false.
		if (!this.player.handleInput(key)) {
			this.screen.consumesKey(key);
		}

		return false;
	}

	public final void paint(TextGraphics graphics) {

		this.screen.paint(graphics);
	}

	public final void update() {

		this.hudManager.update();
		// Once fightActive is false, only the HUD keeps updating.
		if (!fightActive) {
			return;
		}
		this.playTimer.accumulate();

		if (this.waiting) {
			this.waitTimer.accumulate();
			// After 10 accumulated seconds of waiting the fight ends as failed, but the screen,
			// player and roles still update for the rest of this frame.
			if (this.waitTimer.getSeconds() >= 10L) {
				System.out.println("超过等待时间!");
				fightActive = false;

				this.hudManager.switchState(MenuController.STATE_FAILED);
			}

		}

		this.screen.update();
		this.player.update();

		this.roleManager.updateAll();

	}

	/**
	 * Clears the scroll position and role lists but keeps every object. release also drops the
	 * screen and role manager, which stay null until loadStep(-1) runs again.
	 */
	public final void reset() {

		System.out.println("clear fightManager。。。。");
		if (this.scroll != null) {
			this.scroll.resetScroll();
		}

		if (this.roleManager != null) {
			this.roleManager.clearLists();
		}

	}

	public final void release() {

		System.out.println("-------destroy fightManager-------------");
		if (this.screen != null)

		{
			this.screen.release();
		}

		this.screen = null;
		if (this.roleManager != null) {
			this.roleManager.release();
		}
		this.roleManager = null;
		if (this.scroll != null) {
			this.scroll.resetScroll();
		}
		ResourceLoader.release(this.hudManager);

		this.scroll = null;
	}

	/**
	 * Restarts the loaded mission without rereading data; it uses both timers, so loadStep(2) must
	 * have run first.
	 */
	public final void resetFight() {

		this.player.resetPlayer();

		this.game.inventory.resetCounts();
		this.roleManager.layoutRoles();
		this.game.missionData.ready = false;
		this.fightEnabled = true;
		this.playTimer.reset();
		this.playTimer.resume();
		fightActive = true;
		this.waiting = false;
		this.waitTimer.reset();

		this.hudManager.switchState(MenuController.STATE_HUD);
	}

}
