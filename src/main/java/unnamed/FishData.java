package unnamed;

/**
 * A row of the fish table.
 */
public final class FishData extends BaseItem {
	public String fileName;
	/**
	 * Caught fish are kept as FishData in the inventory and counted by quantity.
	 */
	public int speed;
	public int level;
}
