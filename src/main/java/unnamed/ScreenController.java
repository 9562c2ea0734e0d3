package unnamed;

import java.util.Vector;

public final class ScreenController implements Stage {

	private Vector tasks = null;

	public FightManager view = null;

	private FightBackground handler = null;

	public WaterSprayEffect model = null;

	public ScreenController(FightManager view) {
		this.view = view;
	}

	public final boolean loadStep(int keyCode) {
		switch (keyCode) {
		case 0:

			tasks = new Vector();
			model = new WaterSprayEffect();

			System.out.println("-----------------------");
			return false;
		case 1:
			
			handler = new FightBackground(this);
			ResourceLoader.register(handler);

			ListenerGroup drop = new ListenerGroup(model.getType());
			tasks.addElement(drop);
			return false;

		case 2:
			ListenerGroup task = findTask(model.getType());
			task.addListener(model);
			
			return false;

		default:
			return true;
		}

	}

	public final int handleKey(byte keyCode) {

		return -1;
	}

	public final boolean consumesKey(byte code) {
		handler.consumesKey(code);

		return false;

	}

	public final void update() {
		model.updateSprays();
	}

	public final void paint(TextGraphics g) {
		handler.paint(g);
		dispatchToTasks(g, view.effectPool.posX, view.effectPool.posY);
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
