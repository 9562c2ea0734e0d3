package unnamed;

import java.util.Vector;

public final class ScreenController implements Stage {

	private Vector tasks = null;

	public FightManager fight = null;

	private FightBackground background = null;

	public WaterSprayEffect water = null;

	public ScreenController(FightManager fight) {
		this.fight = fight;
	}

	public final boolean loadStep(int keyCode) {
		switch (keyCode) {
		case 0:

			tasks = new Vector();
			water = new WaterSprayEffect();

			System.out.println("-----------------------");
			return false;
		case 1:
			
			background = new FightBackground(this);
			ResourceLoader.register(background);

			ListenerGroup drop = new ListenerGroup(water.getType());
			tasks.addElement(drop);
			return false;

		case 2:
			ListenerGroup task = findTask(water.getType());
			task.addListener(water);
			
			return false;

		default:
			return true;
		}

	}

	public final int handleKey(byte keyCode) {

		return -1;
	}

	public final boolean consumesKey(byte code) {
		background.consumesKey(code);

		return false;

	}

	public final void update() {
		water.updateSprays();
	}

	public final void paint(TextGraphics g) {
		background.paint(g);
		dispatchToTasks(g, fight.scroll.posX, fight.scroll.posY);
	}

	private final void dispatchToTasks(TextGraphics g, int x, int y) {
		if (tasks.size() <= 0)
			return;
		for (int i = 0; i < tasks.size(); i++) {
			ListenerGroup task = ((ListenerGroup) (tasks.elementAt(i)));
			task.paintAll(g, x, y);

		}
	}

	public final void reset() {
		if (tasks == null || tasks.size() == 0)
			return;
		for (int i = 0; i < tasks.size(); i++) {
			ListenerGroup task = ((ListenerGroup) (tasks.elementAt(i)));
			task.clear();
		}
		tasks.removeAllElements();
		System.gc();
	}

	public final void release() {
		reset();
		tasks = null;
	}

	public final void addTask(ListenerGroup task) {
		tasks.addElement(task);

	}

	public final ListenerGroup findTask(byte priority) {
		if (tasks.size() == 0)
			return null;
		for (int i = 0; i < tasks.size(); i++) {
			ListenerGroup task = ((ListenerGroup) (tasks.elementAt(i)));

			if (task.priority == priority)
				return task;
		}

		return null;
	}

}
