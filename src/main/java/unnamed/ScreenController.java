/*
 * Builds the fight screen over several loading calls, then each tick updates the water sprays and
 * paints the background followed by the layer list, offset by the fight's scroll position.
 */
package unnamed;

import java.util.Vector;

public final class ScreenController implements Stage {

	private Vector layers = null;

	public FightManager fight = null;

	private FightBackground background = null;

	public WaterSprayEffect water = null;

	public ScreenController(FightManager fight) {
		this.fight = fight;
	}

	/**
	 * Call with 0, 1 and 2 in that order, because each step needs objects from the one before:
	 * step 1 needs the list and water from step 0, and step 2 finds the layer added in step 1. Any
	 * other value returns true to report that loading is done.
	 */
	public final boolean loadStep(int keyCode) {
		switch (keyCode) {
		case 0:

			layers = new Vector();
			water = new WaterSprayEffect();

			System.out.println("-----------------------");
			return false;
		case 1:
			
			background = new FightBackground(this);
			ResourceLoader.register(background);

			// The layer's priority is the water effect's type, which is the key findLayer uses in
			// step 2.
			RenderLayer drop = new RenderLayer(water.getType());
			layers.addElement(drop);
			return false;

		case 2:
			RenderLayer layer = findLayer(water.getType());
			layer.addListener(water);
			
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
		paintLayers(g, fight.scroll.posX, fight.scroll.posY);
	}

	private final void paintLayers(TextGraphics g, int x, int y) {
		if (layers.size() <= 0)
			return;
		for (int i = 0; i < layers.size(); i++) {
			RenderLayer layer = ((RenderLayer) (layers.elementAt(i)));
			layer.paintAll(g, x, y);

		}
	}

	/**
	 * Clears each layer before emptying the list. After release() the list is null, so loadStep
	 * must start again from 0 before the next paint or update.
	 */
	public final void reset() {
		if (layers == null || layers.size() == 0)
			return;
		for (int i = 0; i < layers.size(); i++) {
			RenderLayer layer = ((RenderLayer) (layers.elementAt(i)));
			layer.clear();
		}
		layers.removeAllElements();
		System.gc();
	}

	public final void release() {
		reset();
		layers = null;
	}

	public final void addLayer(RenderLayer layer) {
		layers.addElement(layer);

	}

	/**
	 * Returns the first layer with a matching priority, or null if none matches.
	 */
	public final RenderLayer findLayer(byte priority) {
		if (layers.size() == 0)
			return null;
		for (int i = 0; i < layers.size(); i++) {
			RenderLayer layer = ((RenderLayer) (layers.elementAt(i)));

			if (layer.priority == priority)
				return layer;
		}

		return null;
	}

}
