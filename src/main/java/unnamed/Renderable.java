/*
 * Drawn at a camera offset; getType names the layer it joins.
 */
package unnamed;

public interface Renderable {
	void render(TextGraphics g, int x, int y);

	byte getType();
}
