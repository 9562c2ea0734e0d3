package unnamed;

/**
 * A row of the fish table.
 */
public final class FishData extends BaseItem2 {
	public String fileName;
	public int speed;
	public int level;
}
