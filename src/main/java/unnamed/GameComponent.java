/*
 * Marks a game component as a key handler; it adds no members beyond KeyHandler.
 */
package unnamed;

public interface GameComponent extends KeyHandler {
}
