/*
 * A GameObject that also receives byte key codes and answers consumesKey.
 */
package unnamed;

public interface KeyHandler extends GameObject {
  int handleKey(byte keycode);

  boolean consumesKey(byte keycode);
}
