/*
 * Declares one callback that draws something at a given x, y position on a TextGraphics.
 */
package unnamed;

public interface Painter {
   void paint(TextGraphics g, int x, int y);
}
