/*
 * A pair of integer coordinates, public and changeable after construction.
 */
package unnamed;

public final class LevelPoint {
	public int x;
	public int y;

	public LevelPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
