/*
 * Keeps an ordered list of Renderable objects and paints them all at one shared offset; since
 * painting runs backwards, an element inserted at index 0 is drawn after all others. clear also
 * drops the list, so it must be the final call on a layer.
 */
package unnamed;

import java.util.Vector;

public final class RenderLayer {
  public byte priority;
  private Vector listeners = new Vector();

  public RenderLayer() {
  }

  public RenderLayer(byte prio) {
    this();
    this.priority = prio;
  }

  public final void addListener(Renderable r) {
    this.listeners.addElement(r);
  }

  public final void paintAll(TextGraphics g, int x, int y) {
    if (this.listeners.size() <= 0) {
      return;
    }
    // drawn from last added to first
    int i = this.listeners.size() - 1;
    while (i >= 0) {
      ((Renderable) this.listeners.elementAt(i)).render(g, x, y);
      i--;
    }
  }

  public final void removeListener(Renderable r) {
    this.listeners.removeElement(r);
  }

  public final void insertListener(Renderable r, int index) {
    this.listeners.insertElementAt(r, index);
  }

  public final void clear() {
    this.listeners.removeAllElements();
    this.listeners = null;
  }
}
