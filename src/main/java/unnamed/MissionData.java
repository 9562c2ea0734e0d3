package unnamed;

import java.util.Vector;

/**
 * The mission being played: the fish to spawn, the targets, the shells of the shop, the prize, the
 * time and the background.
 */
public final class MissionData {
	public boolean loaded = false;
	/** True once every target is caught. */
	public boolean ready = false;
	/** The fish to spawn: {fishIndex, lane, count}; lane 1 are targets. */
	public byte[][] fish = null;
	/** The targets: {fishIndex, count}. */
	public byte[][] targets = null;
	public StyledText explain = null;
	public int prize;
	public int time;
	/** The weapon table row of the fight's background. */
	public byte type;
	private byte[] shopCells = null;

	/**
	 * Clears ready, so a newly set mission starts with no targets met.
	 */
	public final void setData(MissionInfo data) {
		this.fish = data.fish;
		this.targets = data.targets;
		this.shopCells = data.shopShells;
		this.explain = data.explain;
		this.prize = data.prize;
		this.time = data.time;
		this.type = data.type;
		this.ready = false;
		this.loaded = true;
	}

	/**
	 * @return the shop's shells, as indexes of the shop table
	 */
	public final byte[] getShopShells() {
		return this.shopCells;
	}

	public final int getPrize() {
		return this.prize;
	}

	/**
	 * Counts a caught target fish from the inventory's bag of targets.
	 */
	public final void checkTargets(ItemCount entry, Vector bag) {
		// ready becomes true only when every target's caught total reaches its count. A missing
		// bag entry counts as unmet, and an empty target list sets ready at once.
		boolean all = true;
		for (int i = 0; i < this.targets.length; i++) {
			// Bag entries are keyed by one-based ids, so fishIndex 0 is looked up as 1.
			ItemCount caught = Inventory.findEntry(bag, this.targets[i][0] + 1);
			if (caught == null || caught.getTotal() < this.targets[i][1]) {
				all = false;
			}
		}
		this.ready = all;
	}
}
