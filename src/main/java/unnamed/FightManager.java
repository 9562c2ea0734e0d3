package unnamed;

public final class FightManager implements Stage {

	public Game stageManager;

	public PlayerRole heroManager = null;

	public RoleManager skillManager = null;

	public ScrollBackground effectPool = null;

	public ScreenController battleLayer = null;

	public MenuController hudManager = null;

	public PlayTimer actionQueue = null;

	public boolean waiting = false;

	public PlayTimer waitTimer = null;

	public static boolean fightActive = true;
	public boolean fightEnabled = true;

	public FightManager(Game game) {

		this.stageManager = game;
	}

	public final boolean loadStep(int step) {

		switch (step) {
		case 0:
			fightActive = true;
			this.fightEnabled = true;

			ListenerGroup group = new ListenerGroup((byte) 1);

			if (!this.stageManager.missionData.loaded) {
				MissionInfo missionInfo = DataLoader.loadMissionInfo(
						"/res/data/mission.txt",
						this.stageManager.getMissionIndex());
				this.stageManager.missionData.setData(missionInfo);
			}

			this.skillManager.createRoles(group,
					this.stageManager.missionData.roleCells);

			group.addListener(this.heroManager);
			this.battleLayer.addTask(group);

			break;
		case -1:
			this.effectPool = ScrollBackground.getInstance();

			this.battleLayer = new ScreenController(this);
			this.battleLayer.loadStep(0);
			this.heroManager = new PlayerRole(this);
			this.heroManager.setPosition(100, 100);
			this.skillManager = new RoleManager(this);
			this.hudManager = new MenuController(this);

			break;
		case 1:
			this.battleLayer.loadStep(1);
			ResourceLoader.register(this.hudManager);

		{
			ListenerGroup hudGroup = this.battleLayer.findTask(this.hudManager.getType());
			hudGroup.addListener(this.hudManager);
		}

			this.battleLayer.loadStep(2);

			break;
		case 2:
			if (this.actionQueue == null) {
				this.actionQueue = new PlayTimer();
			}
			this.actionQueue.reset();
			this.actionQueue.resume();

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
		if (this.fightEnabled && this.heroManager.handleAttack(key) == 0) {
			return -1;
		}
		this.hudManager.handleKey(key);
		return -1;
	}

	public final boolean consumesKey(byte key) {

		if (!this.fightEnabled) {
			return false;
		}

		if (!this.heroManager.handleInput(key)) {
			this.battleLayer.consumesKey(key);
		}

		return false;
	}

	public final void paint(TextGraphics graphics) {

		this.battleLayer.paint(graphics);
	}

	public final void update() {

		this.hudManager.update();
		if (!fightActive) {
			return;
		}
		this.actionQueue.accumulate();

		if (this.waiting) {
			this.waitTimer.accumulate();
			if (this.waitTimer.getSeconds() >= 10L) {
				System.out.println("超过等待时间!");
				fightActive = false;

				this.hudManager.switchState((byte) 4);
			}

		}

		this.battleLayer.update();
		this.heroManager.update();

		this.skillManager.updateAll();

	}

	public final void reset() {

		System.out.println("clear fightManager。。。。");
		if (this.effectPool != null) {
			this.effectPool.resetScroll();
		}

		if (this.skillManager != null) {
			this.skillManager.clearLists();
		}

	}

	public final void release() {

		System.out.println("-------destroy fightManager-------------");
		if (this.battleLayer != null)

		{
			this.battleLayer.release();
		}

		this.battleLayer = null;
		if (this.skillManager != null) {
			this.skillManager.release();
		}
		this.skillManager = null;
		if (this.effectPool != null) {
			this.effectPool.resetScroll();
		}
		ResourceLoader.release(this.hudManager);

		this.effectPool = null;
	}

	public final void resetFight() {

		this.heroManager.resetPlayer();

		this.stageManager.inventory.resetCounts();
		this.skillManager.layoutRoles();
		this.stageManager.missionData.ready = false;
		this.fightEnabled = true;
		this.actionQueue.reset();
		this.actionQueue.resume();
		fightActive = true;
		this.waiting = false;
		this.waitTimer.reset();

		this.hudManager.switchState((byte) 0);
	}

}
