/*
 * Something that is updated each frame, painted, then released.
 */
package unnamed;

public interface GameObject {
	void update();

	void paint(TextGraphics g);

	void release();
}
